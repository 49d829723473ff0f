package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Stand-in for Minecraft 1.21.1's BlockPos (intermediary class_2338): an immutable integer position, with
 * the game's long packing (26 bits x, 26 bits z, 12 bits y) and a Mutable subclass.
 */
public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    /** Encoded as an int stream [x, y, z] (an int array in NBT). */
    public static final Codec<class_2338> field_25064 = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] a = stream.limit(4).toArray();
        return a.length == 3 ? DataResult.success(new class_2338(a[0], a[1], a[2]))
                : DataResult.error(() -> "Input is not a list of 3 elements");
    }, p -> IntStream.of(p.method_10263(), p.method_10264(), p.method_10260()));

    private static final int SIZE_XZ = 26, SIZE_Y = 12;
    private static final long MASK_XZ = (1L << SIZE_XZ) - 1, MASK_Y = (1L << SIZE_Y) - 1;
    private static final int SHIFT_Z = SIZE_Y, SHIFT_X = SIZE_Y + SIZE_XZ;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static long method_10064(int x, int y, int z) {
        return ((x & MASK_XZ) << SHIFT_X) | ((z & MASK_XZ) << SHIFT_Z) | (y & MASK_Y);
    }

    public long method_10063() {
        return method_10064(method_10263(), method_10264(), method_10260());
    }

    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> SHIFT_X);
        int y = (int) (packed << (64 - SIZE_Y) >> (64 - SIZE_Y));
        int z = (int) (packed << (64 - SHIFT_X) >> (64 - SIZE_XZ));
        return new class_2338(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        // A zero offset still makes a new position here, where Minecraft returns this.
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 method_10084() { return method_10079(class_2350.field_11036, 1); }
    public class_2338 method_10086(int n) { return method_10079(class_2350.field_11036, n); }
    public class_2338 method_10074() { return method_10079(class_2350.field_11033, 1); }
    public class_2338 method_10087(int n) { return method_10079(class_2350.field_11033, n); }

    public class_2338 method_10093(class_2350 d) {
        return method_10079(d, 1);
    }

    public class_2338 method_10079(class_2350 d, int n) {
        return new class_2338(method_10263() + d.method_10148() * n,
                method_10264() + d.method_10164() * n, method_10260() + d.method_10165() * n);
    }

    public class_2338 method_10062() {
        return this;
    }

    /** Every position in the box spanned by the two corners (inclusive), x fastest, then y, then z. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int x0 = Math.min(a.method_10263(), b.method_10263()), x1 = Math.max(a.method_10263(), b.method_10263());
        int y0 = Math.min(a.method_10264(), b.method_10264()), y1 = Math.max(a.method_10264(), b.method_10264());
        int z0 = Math.min(a.method_10260(), b.method_10260()), z1 = Math.max(a.method_10260(), b.method_10260());
        List<class_2338> all = new ArrayList<>();
        // This builds a list of distinct immutable positions up front. Minecraft instead yields
        // one reused mutable position lazily, so callers there must copy each position with
        // toImmutable before keeping it.
        for (int z = z0; z <= z1; z++)
            for (int y = y0; y <= y1; y++)
                for (int x = x0; x <= x1; x++)
                    all.add(new class_2338(x, y, z));
        return all;
    }

    /** Stand-in for BlockPos.Mutable (intermediary class_2338$class_2339). */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            this(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}

package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's PacketCodecs (intermediary class_9135): the basic packet
 * codecs. Var-ints use 7 bits per byte with a continuation bit; strings are a var-int byte
 * length then UTF-8; registry values are their raw id as a var-int; codec-based values are
 * written as binary NBT.
 */
public final class class_9135 {
    /** BOOL: one byte, 0 or 1. */
    public static final class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
        public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    /** VAR_INT */
    public static final class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        public Integer decode(ByteBuf buf) { return readVarInt(buf); }
        public void encode(ByteBuf buf, Integer value) { writeVarInt(buf, value); }
    };

    /** VAR_LONG */
    public static final class_9139<ByteBuf, Long> field_48551 = new class_9139<>() {
        public Long decode(ByteBuf buf) { return readVarLong(buf); }
        public void encode(ByteBuf buf, Long value) { writeVarLong(buf, value); }
    };

    /** FLOAT: four bytes. */
    public static final class_9139<ByteBuf, Float> field_48552 = new class_9139<>() {
        public Float decode(ByteBuf buf) { return buf.readFloat(); }
        public void encode(ByteBuf buf, Float value) { buf.writeFloat(value); }
    };

    /** STRING: var-int byte length, then UTF-8 (at most 32767 chars). */
    public static final class_9139<ByteBuf, String> field_48554 = string(32767);

    public static class_9139<ByteBuf, String> string(int maxLength) {
        return new class_9139<>() {
            public String decode(ByteBuf buf) {
                int length = readVarInt(buf);
                if (length > maxLength * 3) throw new IllegalStateException("String too long: " + length + " bytes");
                String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
                if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " chars");
                return s;
            }

            public void encode(ByteBuf buf, String value) {
                if (value.length() > maxLength) throw new IllegalStateException("String too long: " + value.length() + " chars");
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                writeVarInt(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }

    /** toList: a var-int count, then each element. */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> new class_9139<>() {
            public List<V> decode(B buf) {
                int size = readVarInt(buf);
                // The count read from the wire sets the list's initial capacity as it is, so a
                // huge count allocates that much before any element is read. Minecraft caps the
                // initial capacity of a decoded collection at 65536.
                List<V> out = new ArrayList<>(size);
                for (int i = 0; i < size; i++) out.add(codec.decode(buf));
                return out;
            }

            public void encode(B buf, List<V> value) {
                writeVarInt(buf, value.size());
                for (V v : value) codec.encode(buf, v);
            }
        };
    }

    /** registryValue: an entry of the registry named by key, written as its raw id. */
    public static <T> class_9139<class_9129, T> method_56365(class_5321<? extends class_2378<T>> key) {
        return new class_9139<>() {
            private class_2378<T> registry() {
                // The registry comes from the static lookup class_7923.byKey, and the buffer's
                // registry manager is ignored. Minecraft instead resolves the registry through the
                // buffer's registry manager.
                class_2378<T> registry = class_7923.byKey(key);
                if (registry == null) throw new IllegalStateException("Unknown registry " + key);
                return registry;
            }

            public T decode(class_9129 buf) {
                int id = readVarInt(buf);
                T value = registry().method_10200(id);
                if (value == null) throw new IllegalStateException("Unknown raw id " + id + " in " + key);
                return value;
            }

            public void encode(class_9129 buf, T value) {
                int id = registry().method_10206(value);
                if (id < 0) throw new IllegalStateException("Unregistered value " + value + " in " + key);
                writeVarInt(buf, id);
            }
        };
    }

    /** registryCodec: the value encoded with codec (registry ops over NBT), sent as binary NBT. */
    public static <T> class_9139<class_9129, T> method_56896(Codec<T> codec) {
        return new class_9139<>() {
            public T decode(class_9129 buf) {
                class_2520 nbt = readNbt(buf);
                return codec.parse(ops(buf), nbt).getOrThrow(m -> new IllegalStateException("Failed to decode: " + m + " " + nbt));
            }

            public void encode(class_9129 buf, T value) {
                class_2520 nbt = codec.encodeStart(ops(buf), value)
                        .getOrThrow(m -> new IllegalStateException("Failed to encode: " + m + " " + value));
                writeNbt(buf, nbt);
            }

            private DynamicOps<class_2520> ops(class_9129 buf) {
                class_5455 registries = buf.getRegistryManager() == null ? class_5455.INSTANCE : buf.getRegistryManager();
                return registries.method_57093(class_2509.field_11560);
            }
        };
    }

    /** codec: the value encoded with codec over plain NBT ops, sent as binary NBT. */
    public static <T> class_9139<ByteBuf, T> codec(Codec<T> codec) {
        return new class_9139<>() {
            public T decode(ByteBuf buf) {
                class_2520 nbt = readNbt(buf);
                return codec.parse(class_2509.field_11560, nbt).getOrThrow(m -> new IllegalStateException("Failed to decode: " + m + " " + nbt));
            }

            public void encode(ByteBuf buf, T value) {
                writeNbt(buf, codec.encodeStart(class_2509.field_11560, value)
                        .getOrThrow(m -> new IllegalStateException("Failed to encode: " + m + " " + value)));
            }
        };
    }

    // ---- buffer helpers ----

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    public static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static void writeNbt(ByteBuf buf, class_2520 nbt) {
        try {
            class_2520.writeElement(nbt, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class_2520 readNbt(ByteBuf buf) {
        try {
            // Reading applies no size limit to the NBT. Minecraft's codec-based packet codecs read
            // through an NBT size tracker with a fixed byte limit.
            return class_2520.readElement(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

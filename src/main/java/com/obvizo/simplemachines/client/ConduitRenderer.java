package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.CableBlock;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.pipe.FluidPipeBlock;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.Link;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1767;
import net.minecraft.class_1920;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.jspecify.annotations.Nullable;

/**
 * Draws the extras of every pipe and cable: the dye shell around the core
 * and arms, the filters on filtered pipe arms, and the fluid window of a
 * fluid pipe. Filters and the dye shell go to the cutout buffer, the fluid
 * window to the translucent one.
 */
public class ConduitRenderer implements class_827<ConduitBlockEntity> {
    /** The dye shell outruns the cube on every side, lest the two surfaces race for the same pixel. */
    private static final float GROW = 0.3f;

    /** What one conduit contributes: its dye, which arms show, and — for a pipe — which of them carry a filter. */
    public static class State extends Submit.State {
        /**
         * colour is 0 for an undyed conduit and otherwise a dye colour with full alpha, so 0 never
         * clashes with a real dye. arms holds one bit per side, indexed by method_10146.
         */
        int colour, arms;
        /**
         * Half-widths in sixteenths of a block, measured from the centre at 8.
         */
        float core, arm;
        /**
         * Same bit layout as arms; only ever set on a pipe, and only on linked sides.
         */
        int filters;
        /**
         * True for a fluid pipe. It picks the fluid_pipe filter textures and keeps the dye band on
         * filtered arms.
         */
        boolean copper;

        // The fluid pipe's shown fluid, fetched at extraction —
        // submission cannot go asking the world.
        @Nullable
        class_1058 fluid;
        /**
         * Full-alpha ARGB; -1 draws the fluid untinted. Read only when fluid is set.
         */
        int fluidTint;
    }

    /**
     * How a fluid is drawn: its sprite and its tint at a position. Set from
     * outside this class before fluid pipes are rendered.
     */
    public interface FluidLook {
        class_1058 sprite(class_3611 fluid);

        int tint(class_3611 fluid, class_1920 level, class_2338 pos);
    }

    /** The texels of the core's faces through which the fluid shows. */
    private static final int[][] CORE_WINDOW = {{7, 8}, {8, 8}};

    /**
     * fluidSprite and fluidTint call through this with no null check, so it must be set before any
     * fluid pipe holding a fluid is extracted.
     */
    public static FluidLook look;

    /**
     * The filter's parts as boxes on the north arm, before turning; each
     * part's sprite is picked by {@link #FILTER_TEX} from the list in {@link #filters}.
     */
    private static final float[][] FILTER;
    private static final int[] FILTER_TEX;

    /** The texels of an arm's faces through which the fluid shows. */
    private static final int[][] PIPE_WINDOW;

    static {
        // A cross of texels on each arm face, leaving out the middle (7 and 8).
        List<int[]> w = new ArrayList<>();
        // From 2 to 13 without 7 and 8, ten values each add a row texel and a column texel, 20 in
        // all. box clips them to each face, so only those inside a face show.
        for (int i = 2; i <= 13; i++) {
            if (i != 7 && i != 8) {
                w.add(new int[]{i, 8});
                w.add(new int[]{8, i});
            }
        }
        PIPE_WINDOW = w.toArray(new int[0][]);
        // Each row is x0, y0, z0, x1, y1, z1 in sixteenths, reaching from just outside the north
        // face (z -0.01) to z 4. Must stay as long as FILTER_TEX.
        FILTER = new float[][]{{4.5f, 4.5f, -0.01f, 11.5f, 11.5f, 1.0f}, {5.95f, 5.95f, 1.0f, 10.05f, 10.05f, 2.5f},
                {5.5f, 7.0f, 1.0f, 6.0f, 9.0f, 2.5f}, {10.0f, 7.0f, 1.0f, 10.5f, 9.0f, 2.5f},
                {6.25f, 6.25f, 2.5f, 9.75f, 9.75f, 4.0f}, {7.5f, 9.75f, 2.75f, 8.5f, 10.75f, 3.75f},
                {6.75f, 9.75f, 1.5f, 7.25f, 10.25f, 4.0f}, {8.75f, 9.75f, 1.5f, 9.25f, 10.25f, 4.0f},
                {6.75f, 5.75f, 1.5f, 7.25f, 6.25f, 4.0f}, {8.75f, 5.75f, 1.5f, 9.25f, 6.25f, 4.0f},
                {5.75f, 6.75f, 1.5f, 6.25f, 7.25f, 4.0f}, {5.75f, 8.75f, 1.5f, 6.25f, 9.25f, 4.0f},
                {9.75f, 6.75f, 1.5f, 10.25f, 7.25f, 4.0f}, {9.75f, 8.75f, 1.5f, 10.25f, 9.25f, 4.0f},
                {4.75f, 4.75f, 1.0f, 5.75f, 5.75f, 1.5f}, {10.25f, 4.75f, 1.0f, 11.25f, 5.75f, 1.5f},
                {4.75f, 10.25f, 1.0f, 5.75f, 11.25f, 1.5f}, {10.25f, 10.25f, 1.0f, 11.25f, 11.25f, 1.5f}};
        // Indexes the tex array built in filters(): 0 filter, 1 link, 2 rib, 3 sleeve, 4 lens.
        FILTER_TEX = new int[]{0, 1, 2, 2, 3, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    }

    public ConduitRenderer(class_5614.class_5615 ctx) {
    }

    public State createRenderState() {
        return new State();
    }

    public void extractRenderState(ConduitBlockEntity be, State s, float partialTick, class_243 camera, Submit.Crumbling breaking) {
        class_1767 c = be.colour();
        // 0xFF000000 alpha: colour stores RGB24, and Quads reads ARGB.
        s.colour = c == null ? 0 : c.method_7787() | 0xFF000000;
        // Cleared first, since the loop below only sets bits.
        s.arms = 0;
        class_2680 state = be.method_11010();
        boolean cable = state.method_26204() instanceof CableBlock;
        s.core = cable ? 2f : 2.5f;              // the pipe's core is thicker than a cable's
        // Worked example: a pipe arm spans 8 ± 1.5, so 6.5 to 9.5.
        s.arm = cable ? 2f : 1.5f;
        for (class_2350 d : class_2350.values()) {
            // A cable shows its connection properties; a pipe every link its state draws.
            boolean on = cable
                    ? state.method_11654(class_2429.field_11329.get(d))
                    : ItemPipeBlock.link(state, d).drawn();
            if (on) {
                // The same bit index is read back by submit() and window().
                s.arms |= 1 << d.method_10146();
            }
        }
        s.copper = state.method_26204() instanceof FluidPipeBlock;
        // Cables keep this at 0, so they never get filters.
        s.filters = 0;
        if (!cable) {
            // Filters show only on linked sides.
            for (class_2350 d : class_2350.values()) {
                if (be.hasFilter(d) && ItemPipeBlock.link(state, d) == Link.LINK) {
                    s.filters |= 1 << d.method_10146();
                }
            }
        }
        // Only a fluid pipe in a world shows its fluid; an empty one draws dry.
        s.fluid = null;
        class_1937 level = be.method_10997();
        if (s.copper && level != null) {
            class_3611 f = be.shownFluid(level.method_8510());
            if (f != class_3612.field_15906) {
                s.fluid = fluidSprite(f);
                // submit() is handed no world — cache the tint on the state;
                // without a client level it stays plain white.
                s.fluidTint = class_310.method_1551().field_1687 == null ? -1
                        : fluidTint(f, class_310.method_1551().field_1687, be.method_11016());
            }
        }
    }

    /** The fluid's sprite, as {@link #look} gives it. */
    public static class_1058 fluidSprite(class_3611 fluid) {
        return look.sprite(fluid);
    }

    /** The fluid's tint at a position, with full alpha. */
    public static int fluidTint(class_3611 fluid, class_1920 level, class_2338 pos) {
        return look.tint(fluid, level, pos) | 0xFF000000;
    }

    private static class_1058 sprite(String name) {
        return class_310.method_1551().method_1549(class_1059.field_5275)
                .apply(SimpleMachines.id("block/" + name));
    }

    public void submit(State s, class_4587 pose, Submit out, Object camera) {
        // The filters and the fluid window first; only a dyed conduit
        // gets the colour shell.
        if (s.filters != 0) {
            filters(s, pose, out);
        }
        if (s.fluid != null) {
            window(s, pose, out);
        }
        // This check comes after the filters and the window, so an undyed pipe still draws both.
        if (s.colour == 0) {
            return;
        }
        // The dye recolours a white texture.
        class_1058 sp = class_310.method_1551().method_1549(class_1059.field_5275)
                .apply(class_2960.method_60656("block/white_concrete"));
        out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (entry, consumer) -> {
            // field_21444 is the no-overlay value; light comes from the state.
            Quads q = new Quads(entry, consumer, s.lightCoords, class_4608.field_21444);
            // The core.
            float c0 = 8f - s.core - GROW;
            float c1 = 8f + s.core + GROW;
            cube(q, sp, s.colour, c0, c0, c0, c1, c1, c1);
            // A short band on every shown arm, along the arm's axis.
            float a0 = 8f - s.arm - GROW;
            float a1 = 8f + s.arm + GROW;
            for (class_2350 d : class_2350.values()) {
                if ((s.arms & 1 << d.method_10146()) == 0) {
                    continue;
                }
                // A filtered arm's band sits closer to the core.
                boolean filtered = (s.filters & 1 << d.method_10146()) != 0;
                // A band is 2 long. Positive sides sit at 13 to 15, or 10 to 12 when filtered.
                // Negative sides sit at 1 to 3, or 4 to 6 when filtered.
                float lo = d.method_10171() == class_2350.class_2352.field_11056
                        ? (filtered ? 10 : 13)
                        : (filtered ? 4 : 1);
                // On an item pipe a filtered arm gets no band at all.
                if (filtered && !s.copper) {
                    continue;
                }
                float hi = lo + 2;
                switch (d.method_10166()) {
                    case field_11048 -> cube(q, sp, s.colour, lo, a0, a0, hi, a1, a1);
                    case field_11052 -> cube(q, sp, s.colour, a0, lo, a0, a1, hi, a1);
                    case field_11051 -> cube(q, sp, s.colour, a0, a0, lo, a1, a1, hi);
                    default -> { }
                }
            }
        });
    }

    /** A filter on each filtered arm, built from the {@link #FILTER} parts turned onto that side. */
    private static void filters(State s, class_4587 pose, Submit out) {
        // The lens always comes from the item pipe texture, whichever kind this is.
        String kind = s.copper ? "fluid_pipe" : "item_pipe";
        // The order here must match the indices in FILTER_TEX.
        class_1058[] tex = {
                sprite(kind + "_filter"), sprite(kind + "_link"), sprite(kind + "_filter_rib"),
                sprite(kind + "_filter_sleeve"), sprite("item_pipe_filter_lens"),
        };
        out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (entry, consumer) -> {
            Quads q = new Quads(entry, consumer, s.lightCoords, class_4608.field_21444);
            for (class_2350 d : class_2350.values()) {
                if ((s.filters & 1 << d.method_10146()) == 0) {
                    continue;
                }
                // Each part gets all six faces in white (-1), still shaded by direction.
                for (int i = 0; i < FILTER.length; i++) {
                    float[] b = FILTER[i];
                    for (class_2350 face : class_2350.values()) {
                        // The sleeve (part 4) leaves its ends open.
                        if (i == 4 && face.method_10166() == class_2350.class_2351.field_11051) {
                            continue;
                        }
                        box(q, tex[FILTER_TEX[i]], -1, d, face,
                                b[0], b[1], b[2], b[3], b[4], b[5], null);
                    }
                }
            }
        });
    }

    /**
     * The fluid, showing through the window texels of the core's free faces
     * and of every shown arm's sides.
     */
    private static void window(State s, class_4587 pose, Submit out) {
        out.submitCustomGeometry(pose, RenderCompat.translucentBlocks(), (entry, consumer) -> {
            Quads q = new Quads(entry, consumer, s.lightCoords, class_4608.field_21444);
            for (class_2350 face : class_2350.values()) {
                // Only the core's free faces show fluid. Its 5.5 to 10.5 box is the pipe core's 8
                // ± 2.5, and side north leaves it unturned.
                if ((s.arms & 1 << face.method_10146()) == 0) {
                    box(q, s.fluid, s.fluidTint, class_2350.field_11043, face,
                            5.5f, 5.5f, 5.5f, 10.5f, 10.5f, 10.5f, CORE_WINDOW);
                }
            }
            for (class_2350 d : class_2350.values()) {
                if ((s.arms & 1 << d.method_10146()) == 0) {
                    continue;
                }
                // The arm's four long sides; the ends are left out. Along z it runs from the block
                // edge at 0 to the core face at 5.5.
                for (class_2350 face : new class_2350[]{class_2350.field_11036, class_2350.field_11033,
                        class_2350.field_11034, class_2350.field_11039}) {
                    box(q, s.fluid, s.fluidTint, d, face,
                            6.5f, 6.5f, 0f, 9.5f, 9.5f, 5.5f, PIPE_WINDOW);
                }
            }
        });
    }

    /**
     * One face of a box given on the north side, turned onto {@code side}.
     * {@code texels}, when present, limits the face to those texels, each
     * drawn slightly out of the face's plane.
     */
    @SuppressWarnings("java:S107") // 12 parameters: an oriented box face
    private static void box(Quads q, class_1058 sp, int colour, class_2350 side, class_2350 face,
                            float x0, float y0, float z0, float x1, float y1, float z1, int @Nullable [][] texels) {
        // Sprite UVs in sixteenths, mirrored where the face's axis runs against the texture.
        // Example: the north face of a 5.5 to 10.5 box gets u 5.5 to 10.5.
        float u0, v0, u1, v1;
        switch (face) {
            case field_11043 -> {
                u0 = 16 - x1;
                v0 = 16 - y1;
                u1 = 16 - x0;
                v1 = 16 - y0;
            }
            case field_11035 -> {
                u0 = x0;
                v0 = 16 - y1;
                u1 = x1;
                v1 = 16 - y0;
            }
            case field_11034 -> {
                u0 = 16 - z1;
                v0 = 16 - y1;
                u1 = 16 - z0;
                v1 = 16 - y0;
            }
            case field_11039 -> {
                u0 = z0;
                v0 = 16 - y1;
                u1 = z1;
                v1 = 16 - y0;
            }
            case field_11036 -> {
                u0 = x0;
                v0 = z0;
                u1 = x1;
                v1 = z1;
            }
            default -> {
                u0 = x0;
                v0 = 16 - z1;
                u1 = x1;
                v1 = 16 - z0;
            }
        }
        if (texels == null) {
            emit(q, sp, colour, side, face, x0, y0, z0, x1, y1, z1, u0, v0, u1, v1);
            return;
        }
        // A face limited to texels is emitted texel by texel.
        float e = 0.02f;
        for (int[] t : texels) {
            // Example: the east face of an arm has u 10.5 to 16 and v 6.5 to 9.5. Row texel {10,
            // 8} keeps u 10.5 to 11, half a texel, while column texels {8, i} fall outside and are
            // skipped.
            float a0 = Math.max(u0, t[0]), a1 = Math.min(u1, t[0] + 1);
            float b0 = Math.max(v0, t[1]), b1 = Math.min(v1, t[1] + 1);
            if (a0 >= a1 || b0 >= b1) {
                continue;
            }
            // The texel's part of the face, pushed slightly outwards.
            float px0 = x0, py0 = y0, pz0 = z0, px1 = x1, py1 = y1, pz1 = z1;
            switch (face) {
                // Maps the clipped u/v back onto the face's plane, the inverse of the UV switch
                // above, and pushes it out by e along the face's normal.
                case field_11043 -> { px0 = 16 - a1; px1 = 16 - a0; py0 = 16 - b1; py1 = 16 - b0; pz0 = pz1 = z0 - e; }
                case field_11035 -> { px0 = a0; px1 = a1; py0 = 16 - b1; py1 = 16 - b0; pz0 = pz1 = z1 + e; }
                case field_11034 -> { pz0 = 16 - a1; pz1 = 16 - a0; py0 = 16 - b1; py1 = 16 - b0; px0 = px1 = x1 + e; }
                case field_11039 -> { pz0 = a0; pz1 = a1; py0 = 16 - b1; py1 = 16 - b0; px0 = px1 = x0 - e; }
                case field_11036 -> { px0 = a0; px1 = a1; pz0 = b0; pz1 = b1; py0 = py1 = y1 + e; }
                default -> { px0 = a0; px1 = a1; pz0 = 16 - b1; pz1 = 16 - b0; py0 = py1 = y0 - e; }
            }
            emit(q, sp, colour, side, face, px0, py0, pz0, px1, py1, pz1, a0, b0, a1, b1);
        }
    }

    /** One quad of an oriented box, turned into world faces, corners, UVs and tint. */
    @SuppressWarnings("java:S107") // 15 parameters: an oriented quad — face, corners, and UVs
    private static void emit(Quads q, class_1058 sp, int colour, class_2350 side, class_2350 face,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float u0, float v0, float u1, float v1) {
        // Turning can swap which corner is lower, hence the min/max below.
        float[] a = turn(side, x0, y0, z0);
        float[] b = turn(side, x1, y1, z1);
        // Shading uses the world direction after turning, so a turned face is lit like any other
        // face pointing that way.
        q.face(turn(side, face),
                Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]),
                Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2]),
                sp, u0, v0, u1, v1, shade(colour, turn(side, face)));
    }

    /** Turns a point given on the north side onto {@code side}. */
    private static float[] turn(class_2350 side, float x, float y, float z) {
        // Example: south turns a north-side point half a turn about the vertical, (x, y, z) to (16
        // - x, y, 16 - z). Up sends z = 0 to y = 16. All six sides are covered, so no default is
        // needed.
        return switch (side) {
            case field_11043 -> new float[]{x, y, z};
            case field_11035 -> new float[]{16 - x, y, 16 - z};
            case field_11034 -> new float[]{16 - z, y, x};
            case field_11039 -> new float[]{z, y, 16 - x};
            case field_11036 -> new float[]{x, 16 - z, y};
            case field_11033 -> new float[]{x, z, 16 - y};
        };
    }

    /** The direction {@code face} becomes under the same turn onto {@code side}. */
    private static class_2350 turn(class_2350 side, class_2350 face) {
        // Turns the face's centre point, 8 + 8 times its normal, and reads the direction of the
        // result. Example: on side east, north's (8, 8, 0) becomes (16, 8, 8), which is east.
        float[] v = turn(side,
                8 + 8 * face.method_10148(), 8 + 8 * face.method_10164(), 8 + 8 * face.method_10165());
        return class_2350.method_10147(v[0] - 8, v[1] - 8, v[2] - 8);
    }

    private static void cube(Quads q, class_1058 sp, int colour,
                             float x0, float y0, float z0, float x1, float y1, float z1) {
        for (class_2350 d : class_2350.values()) {
            // Every face samples the same 4×4 corner of the sprite, whatever its size.
            q.face(d, x0, y0, z0, x1, y1, z1, sp, 0, 0, 4, 4, shade(colour, d));
        }
    }

    /** Darkens a colour by the face's direction, so the shell doesn't read as flat. */
    private static int shade(int colour, class_2350 d) {
        float b = switch (d) {
            case field_11036 -> 1f;
            case field_11033 -> .5f;
            case field_11043, field_11035 -> .8f;
            default -> .6f; // east/west
        };
        // The input's alpha is dropped and the result is always opaque. Example: 0xFF8040C0 facing
        // down (0.5) gives 0xFF402060.
        int r = (int) ((colour >> 16 & 0xFF) * b);
        int g = (int) ((colour >> 8 & 0xFF) * b);
        int bl = (int) ((colour & 0xFF) * b);
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }

    /**
     * The direct render path: extract and submit inline into one throwaway
     * Submit, so every drawing decision lives in one place.
     */
    @Override
    public void method_3569(ConduitBlockEntity be, float partialTick, class_4587 pose,
                  class_4597 buffers, int light, int overlay) {
        State s = createRenderState();
        // Set before extraction, since Quads reads it from the state.
        s.lightCoords = light;
        extractRenderState(be, s, partialTick, class_310.method_1551().field_1773.method_19418().method_19326(), null);
        submit(s, pose, new Submit(buffers), null);
    }
}

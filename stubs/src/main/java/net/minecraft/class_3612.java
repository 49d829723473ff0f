package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Fluids (intermediary class_3612): the vanilla fluids, registered in class_7923.field_41173
 * under minecraft:empty, flowing_water, water, flowing_lava, lava.
 */
public final class class_3612 {
    /** EMPTY */
    public static final class_3611 field_15906 = register("empty", new class_3611() {
        @Override
        public class_1792 method_15774() {
            return class_1802.field_8162;
        }

        @Override
        public boolean isStill(class_3610 state) {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public class_2680 toBlockState(class_3610 state) {
            return class_2246.field_10124.method_9564();
        }
    });
    /** Stand-in extra: flowing water. */
    public static final class_3609 FLOWING_WATER = register("flowing_water", new class_3609("water", false));
    /** WATER */
    public static final class_3609 field_15910 = register("water", new class_3609("water", true));
    /** Stand-in extra: flowing lava. */
    public static final class_3609 FLOWING_LAVA = register("flowing_lava", new class_3609("lava", false));
    /** LAVA */
    public static final class_3609 field_15908 = register("lava", new class_3609("lava", true));

    static {
        class_3609.pair(field_15910, FLOWING_WATER);
        class_3609.pair(field_15908, FLOWING_LAVA);
    }

    private static <T extends class_3611> T register(String path, T fluid) {
        return class_2378.method_10230(class_7923.field_41173, class_2960.method_60656(path), fluid);
    }

    /** Stand-in extra: sets the "level" property of a fluid block's state when the block has one. */
    public static class_2680 withLevel(class_2680 state, int level) {
        return state.method_28498(class_2741.field_12538) ? state.method_11657(class_2741.field_12538, level) : state;
    }
}

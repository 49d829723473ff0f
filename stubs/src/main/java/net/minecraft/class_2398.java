package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ParticleTypes (intermediary class_2398): the vanilla particle types
 * the mod names, registered in class_7923.field_41180. field_11217 BLOCK, field_11240 FLAME,
 * field_11251 SMOKE.
 */
public final class class_2398 {
    private static <T extends class_2396<?>> T register(String path, T type) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(path), type);
    }

    /** BLOCK. */
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<class_2388>(false) {
    });
    /** FLAME. */
    public static final class_2400 field_11240 = register("flame", new class_2400(false));
    /** SMOKE. */
    public static final class_2400 field_11251 = register("smoke", new class_2400(false));
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TexturedRenderLayers (intermediary class_4722): the block-atlas entity layers. */
public final class class_4722 {
    private static final class_1921 CUTOUT = new class_1921("entity_cutout");
    private static final class_1921 TRANSLUCENT = new class_1921("entity_translucent_cull");

    /** getEntityCutout */
    public static class_1921 method_24074() {
        return CUTOUT;
    }

    /** getEntityTranslucentCull */
    public static class_1921 method_24076() {
        return TRANSLUCENT;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MissingSprite (intermediary class_1047): what an atlas gives for a missing texture. */
public final class class_1047 {
    private static final class_2960 ID = class_2960.method_60656("missingno");

    /** getMissingSpriteId */
    public static class_2960 method_4539() {
        return ID;
    }
}

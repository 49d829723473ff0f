package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Formatting (intermediary class_124): chat colours and styles. The
 * constants the mod names carry their intermediary names (field_1054 yellow, field_1061 red,
 * field_1062 light purple, field_1063 dark gray, field_1065 gold, field_1078 blue, field_1080 gray);
 * RESET carries its plain name.
 */
public enum class_124 {
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1063('8', 0x555555),
    field_1078('9', 0x5555FF),
    field_1061('c', 0xFF5555),
    field_1062('d', 0xFF55FF),
    field_1054('e', 0xFFFF55),
    RESET('r', null);

    private final char code;
    private final @Nullable Integer color;

    class_124(char code, @Nullable Integer color) {
        this.code = code;
        this.color = color;
    }

    /** isColor. */
    public boolean method_543() {
        return color != null;
    }

    /** getColorValue: RGB, or null for a style. */
    public @Nullable Integer method_532() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

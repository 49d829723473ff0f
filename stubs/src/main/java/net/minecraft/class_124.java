package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Formatting (intermediary class_124): chat colours and styles. The
 * constants the mod names carry their intermediary names (field_1054 yellow, field_1061 red,
 * field_1062 light purple, field_1063 dark gray, field_1065 gold, field_1078 blue, field_1080 gray);
 * the rest carry plain names.
 */
public enum class_124 {
    BLACK('0', 0x000000),
    DARK_BLUE('1', 0x0000AA),
    DARK_GREEN('2', 0x00AA00),
    DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1063('8', 0x555555),
    field_1078('9', 0x5555FF),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    field_1061('c', 0xFF5555),
    field_1062('d', 0xFF55FF),
    field_1054('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', null),
    BOLD('l', null),
    STRIKETHROUGH('m', null),
    UNDERLINE('n', null),
    ITALIC('o', null),
    RESET('r', null);

    public static final class_124 GOLD = field_1065;
    public static final class_124 GRAY = field_1080;
    public static final class_124 DARK_GRAY = field_1063;
    public static final class_124 BLUE = field_1078;
    public static final class_124 RED = field_1061;
    public static final class_124 LIGHT_PURPLE = field_1062;
    public static final class_124 YELLOW = field_1054;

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

    public char code() {
        return code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

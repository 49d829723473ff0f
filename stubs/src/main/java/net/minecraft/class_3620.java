package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MapColor (intermediary class_3620): a map palette entry (id and RGB). */
public class class_3620 {
    private static final class_3620[] COLORS = new class_3620[64];

    /** CLEAR */
    public static final class_3620 field_16008 = new class_3620(0, 0);
    /** PALE_YELLOW */
    public static final class_3620 field_15986 = new class_3620(2, 0xF7E9A3);
    /** DIRT_BROWN */
    public static final class_3620 field_15977 = new class_3620(10, 0x976D4D);
    /** STONE_GRAY */
    public static final class_3620 field_16023 = new class_3620(11, 0x707070);
    /** WATER_BLUE */
    public static final class_3620 field_16019 = new class_3620(12, 0x4040FF);
    /** OAK_TAN */
    public static final class_3620 field_15996 = new class_3620(13, 0x8F7748);
    /** IRON_GRAY */
    public static final class_3620 field_16005 = new class_3620(6, 0xA7A7A7);
    /** DARK_GREEN (plants) */
    public static final class_3620 field_15999 = new class_3620(7, 0x007C00);
    /** ORANGE */
    public static final class_3620 field_15987 = new class_3620(15, 0xD87F33);
    /** LIGHT_BLUE */
    public static final class_3620 field_16024 = new class_3620(17, 0x6699D8);
    /** YELLOW */
    public static final class_3620 field_16010 = new class_3620(18, 0xE5E533);
    /** GREEN */
    public static final class_3620 field_15995 = new class_3620(27, 0x667F33);
    /** RED */
    public static final class_3620 field_16020 = new class_3620(28, 0x993333);
    /** BLACK */
    public static final class_3620 field_16009 = new class_3620(29, 0x191919);
    /** GOLD */
    public static final class_3620 field_15994 = new class_3620(30, 0xFAEE4D);
    /** DIAMOND_BLUE */
    public static final class_3620 field_15983 = new class_3620(31, 0x5CDBD5);

    public final int field_16021; // id
    public final int field_16011; // color

    private class_3620(int id, int color) {
        this.field_16021 = id;
        this.field_16011 = color;
        COLORS[id] = this;
    }

    public static class_3620 method_38480(int id) {
        class_3620 c = id >= 0 && id < COLORS.length ? COLORS[id] : null;
        return c == null ? field_16008 : c;
    }
}

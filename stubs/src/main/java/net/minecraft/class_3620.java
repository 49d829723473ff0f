package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MapColor (intermediary class_3620): a map palette entry (id and RGB). */
public class class_3620 {
    /** PALE_YELLOW */
    public static final class_3620 field_15986 = new class_3620();
    /** DIRT_BROWN */
    public static final class_3620 field_15977 = new class_3620();
    /** STONE_GRAY */
    public static final class_3620 field_16023 = new class_3620();
    /** WATER_BLUE */
    public static final class_3620 field_16019 = new class_3620();
    /** OAK_TAN */
    public static final class_3620 field_15996 = new class_3620();
    /** IRON_GRAY */
    public static final class_3620 field_16005 = new class_3620();
    /** DARK_GREEN (plants) */
    public static final class_3620 field_15999 = new class_3620();
    /** ORANGE */
    public static final class_3620 field_15987 = new class_3620();
    /** LIGHT_BLUE */
    public static final class_3620 field_16024 = new class_3620();
    /** YELLOW */
    public static final class_3620 field_16010 = new class_3620();
    /** GREEN */
    public static final class_3620 field_15995 = new class_3620();
    /** RED */
    public static final class_3620 field_16020 = new class_3620();
    /** BLACK */
    public static final class_3620 field_16009 = new class_3620();

    private class_3620() {
    }
}

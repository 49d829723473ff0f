package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Hand (intermediary class_1268): field_5808 main hand, field_5810 off hand. */
public enum class_1268 {
    field_5808,
    field_5810;

    public static final class_1268 MAIN_HAND = field_5808;
    public static final class_1268 OFF_HAND = field_5810;
}

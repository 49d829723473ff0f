package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Hand (intermediary class_1268): field_5808 main hand, field_5810 off hand. */
public enum class_1268 {
    field_5808,
    field_5810;
}

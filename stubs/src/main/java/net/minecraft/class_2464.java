package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRenderType (intermediary class_2464). */
public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** MODEL */
    field_11458
}

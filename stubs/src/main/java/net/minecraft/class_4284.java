package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DataFixTypes (intermediary class_4284): which data-fixer schema
 * applies to a kind of saved data. The stand-in runs no data fixing; the constant is only passed on.
 */
public enum class_4284 {
    /** The saved-data kind the mod names. */
    field_45077
}

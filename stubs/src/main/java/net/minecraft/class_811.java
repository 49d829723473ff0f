package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ModelTransformationMode (intermediary class_811). */
public enum class_811 {
    NONE, GUI, GROUND, FIRST_PERSON_RIGHT_HAND,
    /** FIXED */
    field_4319
}

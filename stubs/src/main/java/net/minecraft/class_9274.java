package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's AttributeModifierSlot (intermediary class_9274): where an item's
 * attribute modifiers apply. field_49217 is the main hand.
 */
public enum class_9274 {
    ANY,
    field_49217,
    OFFHAND,
    HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    ARMOR,
    BODY;
}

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

    public static final class_9274 MAINHAND = field_49217;

    /** matches(slot). */
    public boolean method_57286(class_1304 slot) {
        return switch (this) {
            case ANY -> true;
            case field_49217 -> slot == class_1304.field_6173;
            case OFFHAND -> slot == class_1304.field_6171;
            case HAND -> slot == class_1304.field_6173 || slot == class_1304.field_6171;
            case FEET -> slot == class_1304.FEET;
            case LEGS -> slot == class_1304.LEGS;
            case CHEST -> slot == class_1304.field_6174;
            case HEAD -> slot == class_1304.HEAD;
            case ARMOR -> slot.isArmorSlot();
            case BODY -> slot == class_1304.BODY;
        };
    }
}

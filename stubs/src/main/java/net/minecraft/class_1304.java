package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EquipmentSlot (intermediary class_1304): field_6173 main hand,
 * field_6171 off hand, then the armor slots (field_6174 is the chest, where the backpack is worn).
 * Plain extras: the slot's kind, its index in its kind, and a name.
 */
public enum class_1304 {
    field_6173(Kind.HAND, 0, "mainhand"),
    field_6171(Kind.HAND, 1, "offhand"),
    FEET(Kind.ARMOR, 0, "feet"),
    LEGS(Kind.ARMOR, 1, "legs"),
    field_6174(Kind.ARMOR, 2, "chest"),
    HEAD(Kind.ARMOR, 3, "head"),
    BODY(Kind.BODY, 0, "body");

    public enum Kind { HAND, ARMOR, BODY }

    public static final class_1304 MAINHAND = field_6173;
    public static final class_1304 OFFHAND = field_6171;
    public static final class_1304 CHEST = field_6174;

    private final Kind kind;
    private final int entityId;
    private final String name;

    class_1304(Kind kind, int entityId, String name) {
        this.kind = kind;
        this.entityId = entityId;
        this.name = name;
    }

    public Kind kind() {
        return kind;
    }

    /** getEntitySlotId: index within its kind (armor: 0 feet .. 3 head). */
    public int method_5927() {
        return entityId;
    }

    /** getName. */
    public String method_5923() {
        return name;
    }

    public boolean isArmorSlot() {
        return kind == Kind.ARMOR;
    }
}

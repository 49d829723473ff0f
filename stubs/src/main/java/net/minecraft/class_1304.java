package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EquipmentSlot (intermediary class_1304): field_6173 main hand,
 * field_6171 off hand, then the armor slots (field_6174 is the chest, where the backpack is worn).
 * Plain extras: the slot's kind, its index in its kind.
 */
public enum class_1304 {
    field_6173(Kind.HAND, 0),
    field_6171(Kind.HAND, 1),
    FEET(Kind.ARMOR, 0),
    LEGS(Kind.ARMOR, 1),
    field_6174(Kind.ARMOR, 2),
    HEAD(Kind.ARMOR, 3),
    BODY(Kind.BODY, 0);

    public enum Kind { HAND, ARMOR, BODY }

    private final Kind kind;
    private final int entityId;

    class_1304(Kind kind, int entityId) {
        this.kind = kind;
        this.entityId = entityId;
    }

    /** getEntitySlotId: index within its kind (armor: 0 feet .. 3 head). */
    public int method_5927() {
        return entityId;
    }

    public boolean isArmorSlot() {
        return kind == Kind.ARMOR;
    }
}

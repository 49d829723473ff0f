package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's LivingEntity (intermediary class_1309): an entity with health and
 * equipment (two hands plus armor), kept in a map by slot.
 */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;

    protected class_1309(class_1937 world) {
        super(world);
        this.health = method_6063();
    }

    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** getMaxHealth */
    public float method_6063() {
        return 20.0F;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0;
    }
}

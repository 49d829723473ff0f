package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EquipmentHolder (intermediary class_9460): something with equipment slots. */
public interface class_9460 {
    /** getEquippedStack */
    class_1799 method_6118(class_1304 slot);

    /** equipStack */
    void method_5673(class_1304 slot, class_1799 stack);
}

package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's SidedInventory (intermediary class_1278): an inventory whose slots are reachable per side. */
public interface class_1278 extends class_1263 {
    /** getAvailableSlots */
    int[] method_5494(class_2350 side);

    /** canInsert */
    boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side);

    /** canExtract */
    boolean method_5493(int slot, class_1799 stack, class_2350 side);
}

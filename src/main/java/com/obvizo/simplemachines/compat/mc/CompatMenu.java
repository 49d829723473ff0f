package com.obvizo.simplemachines.compat.mc;

import org.jspecify.annotations.Nullable;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_3917;

/**
 * Base menu exposing the addStandardInventorySlots helper of newer versions.
 */
public abstract class CompatMenu extends class_1703 {
    protected CompatMenu(@Nullable class_3917<?> type, int id) {
        super(type, id);
    }

    /**
     * Adds the 27 main inventory slots, then the 9 hotbar slots 58 pixels below the first row.
     */
    protected void addStandardInventorySlots(class_1661 playerInventory, int left, int top) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            method_7621(new class_1735(playerInventory, col, left + col * 18, top + 58));
        }
    }
}

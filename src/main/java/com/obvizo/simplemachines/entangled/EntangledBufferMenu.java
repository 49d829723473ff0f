/*
 * Builds the menu for a 27-slot shared buffer: a 3×9 grid of container slots, then the player's 27
 * main inventory slots and 9 hotbar slots, plus the synced device data. The grid slots check the
 * menu's online() on every insert and take, so an offline device freezes its grid. A single player
 * inventory index, locked, refuses pickup, and swap clicks that target that index are dropped.
 * Shift-clicks move stacks between the grid and the player slots.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/**
 * Menu over an Entangled Buffer's 27 shared slots plus the player inventory.
 * The buffer slots only accept and release items while the device is online,
 * and one inventory slot can be locked against pickup and hotbar swaps.
 */
public class EntangledBufferMenu extends EntangledDeviceMenu {

    public static final int GRID_Y = 18;
    /**
     * The hotbar sits at y 188, which is INV_Y plus three 18-pixel rows plus a 4-pixel gap (130 +
     * 54 + 4).
     */
    public static final int INV_Y = 130;
    public static final int HEIGHT = 212;

    private final class_1263 container;
    /** Inventory slot that can't be picked up or swapped, -1 for none. */
    private final int locked;

    /** Client-side menu backed by a placeholder container and data. */
    public static EntangledBufferMenu client(int id, class_1661 inventory) {
        // Passes -1 for locked, so no slot is frozen on this side.
        return new EntangledBufferMenu(id, inventory, new class_1277(EntangledData.SLOTS), new class_3919(EntangledDeviceBlockEntity.DATA_COUNT), -1);
    }

    public EntangledBufferMenu(int id, class_1661 inventory, class_1263 container, class_3913 data) {
        this(id, inventory, container, data, -1);
    }

    public EntangledBufferMenu(int id, class_1661 inventory, class_1263 container, class_3913 data, int locked) {
        super(SimpleMachines.BUFFER_MENU, id, data);
        this.method_17359(container, EntangledData.SLOTS);
        this.container = container;
        this.locked = locked;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Grid index is col + row * 9. For example, row 1, col 2 gives index 11, drawn at
                // (44, 36).
                this.method_7621(new class_1735(container, col + row * 9, 8 + col * 18, GRID_Y + row * 18) {
                    @Override
                    public boolean method_7680(class_1799 stack) {
                        // Insertion needs three things: the device is online, the stack fits the
                        // buffer, and the container itself accepts it in this slot.
                        return EntangledBufferMenu.this.online()
                            && EntangledBackpackItem.fitsBuffer(stack)
                            && this.field_7871.method_5437(this.method_34266(), stack);
                    }

                    @Override
                    public boolean method_7674(class_1657 player) {
                        // Taking also requires online, so an offline grid can be neither filled
                        // nor emptied by hand.
                        return EntangledBufferMenu.this.online();
                    }
                });
            }
        }
        // Player inventory, then the hotbar.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices are offset by 9 because 0–8 are the hotbar, so row 0, col 0
                // maps to index 9.
                this.method_7621(inventorySlot(inventory, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.method_7621(inventorySlot(inventory, col, 8 + col * 18, 188));
        }
        this.method_17360(data);
    }

    private class_1735 inventorySlot(class_1661 inventory, int index, int x, int y) {
        return new class_1735(inventory, index, x, y) {
            @Override
            public boolean method_7674(class_1657 player) {
                // method_34266 is the inventory index, compared with locked, so only the matching
                // player slot is frozen.
                return this.method_34266() != EntangledBufferMenu.this.locked;
            }
        };
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 clickType, class_1657 player) {
        // For a swap click, button is the hotbar index. Pickup checks only guard the clicked slot,
        // so a swap would otherwise move the locked hotbar item into another slot.
        if (this.locked >= 0 && clickType == class_1713.field_7791 && button == this.locked) {
            return;
        }
        super.method_7593(slotId, button, clickType, player);
    }

    public boolean method_7604(class_1657 player, int id) {
        // Any button id other than BUTTON_LOADER returns false.
        return id == BUTTON_LOADER && toggleLoader(this.container);
    }

    public boolean method_7597(class_1657 player) {
        return this.container.method_5443(player);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.container.method_5432(player);
    }

    /**
     * Shift-click returns an empty stack when nothing moved. The caller uses that to stop
     * repeating the move.
     */
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        // This rejects empty slots, the whole grid while offline, and the locked slot.
        if (!slot.method_7681() || !slot.method_7674(player)) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 before = stack.method_7972();

        int containerSlots = EntangledData.SLOTS;
        // Grid slots 0–26 move into the player slots 27–62, filled from the end. Player slots move
        // only into the grid.
        if (index < containerSlots) {
            if (!this.method_7616(stack, containerSlots, containerSlots + 36, true)) {
                return class_1799.field_8037;
            }
        } else if (!this.field_7761.get(0).method_7680(stack) || !this.method_7616(stack, 0, containerSlots, false)) {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means the merge placed nothing.
        if (stack.method_7947() == before.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return before;
    }
}

/*
 * Drives the auto crafter's screen: it lays out ten ghost slots (a 3x3 pattern plus its result),
 * nine buffer slots, four output slots and then the player inventory, and routes every edit of the
 * pattern into the machine. Clicks on ghost slots copy the carried item instead of moving it; on
 * the server they reach the machine, and on the client (where machine is null) they change only
 * the local pattern container. Button ids encode clear, redstone cycling and pattern edits. The
 * remaining methods decode the synced data array into energy, capacity, upgrade, redstone, group
 * and progress values.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_7923;

import org.jspecify.annotations.Nullable;

/**
 * Recipe editor plus status. Slots 0-8 are the pattern (ghost slots set from the carried item),
 * slot 9 shows the pattern result; shift-clicks go only to the real slots.
 */
public class AutoCrafterMenu extends CompatMenu {
    /**
     * Menu slot indices follow the order slots are added below: 0-9 ghosts, 10-18 buffer, 19-22
     * outputs, and from 23 the 36 player inventory slots.
     */
    public static final int RESULT = 9, BUFFER = 10, OUT = 19, INV = 23;

    /**
     * Example: putting the item with registry id 0 in pattern slot 4 gives 100 + 4 + 9 * 1 = 113,
     * and clearing slot 4 gives 104. The position must be 0-8 so that packed % 9 can recover it.
     */
    public static final int BUTTON_CLEAR = 0, BUTTON_REDSTONE = 1, BUTTON_REDSTONE_BACK = 2,
            BUTTON_SET = 100; // + slot + 9 * (item id + 1)
    private final class_1263 container;
    private final class_1263 pattern;
    private final class_3913 data;
    /** Server side only; null on the client. */
    private final @Nullable AutoCrafterBlockEntity machine;

    /**
     * Client copy with blank containers and a local data array. Since machine is null, buttons are
     * refused and ghost edits write only to the local pattern.
     */
    public static AutoCrafterMenu client(int id, class_1661 inv) {
        return new AutoCrafterMenu(id, inv, new class_1277(13), new class_1277(10),
                new class_3919(AutoCrafterBlockEntity.DATA_COUNT), null);
    }

    public AutoCrafterMenu(int id, class_1661 inv, class_1263 container, class_1263 pattern,
            class_3913 data, @Nullable AutoCrafterBlockEntity machine) {
        super(SimpleMachines.CRAFTER_MENU, id);
        method_17359(container, 13);
        method_17361(data, AutoCrafterBlockEntity.DATA_COUNT);
        this.container = container;
        this.pattern = pattern;
        this.data = data;
        this.machine = machine;

        for (int i = 0; i < 9; i++) { // pattern 3x3
            // Grid position example: i = 4 gives x = 8 + 18 * 1 = 26 and y = 17 + 18 * 1 = 35, the
            // centre cell.
            method_7621(new Ghost(pattern, i, 8 + 18 * (i % 3), 17 + 18 * (i / 3)));
        }
        method_7621(new Ghost(pattern, 9, 69, 35)); // pattern result
        for (int i = 0; i < 9; i++) { // buffer
            final int slotIndex = i;
            method_7621(new class_1735(container, i, 8 + 18 * i, 84) {
                @Override public boolean method_7680(class_1799 stack) {
                    // Only the first groups() buffer slots (data index 8) take items, and the
                    // container's own rule must also agree.
                    return slotIndex < AutoCrafterMenu.this.groups() && field_7871.method_5437(slotIndex, stack);
                }
                @Override public boolean method_7682() {
                    // A slot beyond the current group count still reports true while it holds an
                    // item, so leftovers there stay reachable.
                    return slotIndex < AutoCrafterMenu.this.groups() || method_7681();
                }
            });
        }
        for (int i = 0; i < 4; i++) { // outputs, no inserting
            // The four outputs form a 2x2 grid at x 116/134 and y 26/44.
            method_7621(new class_1735(container, 9 + i, 116 + 18 * (i % 2), 26 + 18 * (i / 2)) {
                @Override public boolean method_7680(class_1799 stack) {
                    return false;
                }
            });
        }
        addStandardInventorySlots(inv, 8, 116);
        method_17360(data);
    }

    /** Filter slot: looks like a slot, holds nothing. */
    public static class Ghost extends class_1735 {
        public Ghost(class_1263 container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        /**
         * Refusing every placement means a pattern slot changes only through setGhost.
         */
        @Override public boolean method_7680(class_1799 stack) {
            return false;
        }

        @Override public boolean method_7674(class_1657 player) {
            return false;
        }
    }

    /**
     * Server edits go to the machine. Client edits store a single-count copy, or the empty stack
     * when clearing, so the grid updates at once.
     */
    private void setGhost(int pos, class_1799 stack) {
        if (machine != null) {
            machine.setGhost(pos, stack);
        } else {
            pattern.method_5447(pos,
                    stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1));
        }
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 type, class_1657 player) {
        if (slotId >= 0 && slotId <= RESULT) { // filter slot: set from the carried item, never move items
            if (slotId == RESULT) {
                return; // result is display only
            }
            // The carried stack is only read and copied, never reduced. A left click with an empty
            // hand changes nothing.
            class_1799 carried = method_34255();
            switch (type) {
                case field_7790 -> { // click sets, right-click with an empty hand clears
                    if (!carried.method_7960()) {
                        setGhost(slotId, carried);
                    } else if (button == 1) {
                        setGhost(slotId, class_1799.field_8037);
                    }
                }
                case field_7795, field_7794 -> setGhost(slotId, class_1799.field_8037); // throw/quick-move clears
                default -> {}
            }
            return;
        }
        super.method_7593(slotId, button, type, player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Without a machine (the client copy) no button is handled.
        if (machine == null) {
            return false;
        }
        if (id == BUTTON_CLEAR) {
            machine.clearPattern();
        } else if (id == BUTTON_REDSTONE || id == BUTTON_REDSTONE_BACK) {
            machine.cycleRedstone(id == BUTTON_REDSTONE_BACK);
        } else if (id >= BUTTON_SET) {
            // Decoding of 113: packed = 13, raw = 13 / 9 - 1 = 0, and the slot is 13 % 9 = 4.
            int packed = id - BUTTON_SET;
            int raw = packed / 9 - 1; // -1 = empty
            machine.setGhost(packed % 9,
                    raw < 0 ? class_1799.field_8037
                            : new class_1799(class_7923.field_41178.method_10200(raw)));
        } else {
            // Ids 3 to 99 match no button.
            return false;
        }
        return true;
    }

    public static int setButton(int pos, class_1799 stack) {
        // An empty stack uses multiplier 0, and the raw id is shifted by one so that id 0 stays
        // distinct from empty.
        return BUTTON_SET + pos + 9 * (stack.method_7960() ? 0 : class_7923.field_41178.method_10206(stack.method_7909()) + 1);
    }

    @Override
    public boolean method_7613(class_1799 carried, class_1735 target) {
        return !(target instanceof Ghost); // double-click gathering skips the filters
    }

    @Override
    public boolean method_7615(class_1735 slot) {
        return !(slot instanceof Ghost); // no drag-splitting onto a filter
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return container.method_5443(player);
    }

    /** Shift-click never moves into the pattern grid - the filters take only carried items. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Indices 0-9 are ghost slots and hold nothing to move.
        if (index < BUFFER) {
            return class_1799.field_8037;
        }
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 before = stack.method_7972();
        if (index < INV) {
            // Buffer and output stacks go into the player inventory range 23-58.
            if (!method_7616(stack, INV, INV + 36, true)) {
                return class_1799.field_8037;
            }
        } else {
            boolean moved = false;
            // Inventory stacks are tried one buffer slot at a time, so each slot's group check
            // applies before merging.
            for (int i = BUFFER; i < OUT && !stack.method_7960(); i++) {
                if (field_7761.get(i).method_7680(stack) && method_7616(stack, i, i + 1, false)) {
                    moved = true;
                }
            }
            if (!moved) {
                return class_1799.field_8037;
            }
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // If the count is unchanged, nothing moved and the result is empty.
        if (stack.method_7947() == before.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return before;
    }

    public int energy() {
        // Low 16 bits come from index 2 and high 16 bits from index 3; for example, 0x86A0 and
        // 0x0001 give 100000.
        return (data.method_17390(2) & 0xFFFF) | ((data.method_17390(3) & 0xFFFF) << 16);
    }

    public int capacity() {
        // Index 4 counts thousands and is at least 1, so energyFraction never divides by zero; 500
        // gives 500000.
        return Math.max(1, data.method_17390(4)) * 1000;
    }

    public int upgrades() {
        // Index 6 is packed: the low byte holds the upgrade count and bit 0x400 the send-only
        // flag, and EnergyMenu.voltage decodes it too.
        return data.method_17390(6) & 0xFF;
    }

    public int voltage() {
        return EnergyMenu.voltage(data.method_17390(6));
    }

    public boolean sendsOnly() {
        return (data.method_17390(6) & 0x400) != 0;
    }

    public int redstone() {
        return data.method_17390(7);
    }

    public int groups() {
        return data.method_17390(8);
    }

    public int status() {
        return data.method_17390(9);
    }

    public float energyFraction() {
        return class_3532.method_15363((float) energy() / capacity(), 0, 1);
    }

    public float progress() {
        int p = data.method_17390(0), total = data.method_17390(1);
        // Example: 30 of 120 gives 0.25. A zero total or zero progress shows 0 rather than
        // dividing.
        return total == 0 || p == 0 ? 0 : class_3532.method_15363((float) p / total, 0, 1);
    }
}

package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

/**
 * The machine screen: one or two input slots, a fuel slot under them and an output slot to the side.
 * The burn and cook progress comes over as synced data.
 */
public class MachineMenu extends CompatMenu {
    public final int inputs;
    private final class_1263 container;
    private final class_3913 data;
    private final class_1937 level;

    /** Alloy furnace menu: two inputs side by side. */
    public static MachineMenu alloy(int id, class_1661 inv) {
        // Client-side placeholders: 4 container slots, which are 2 inputs plus fuel and output,
        // and 4 data values matching DATA_COUNT.
        return new MachineMenu(SimpleMachines.ALLOY_MENU, id, inv, new class_1277(4),
                new class_3919(MachineBlockEntity.DATA_COUNT), 2);
    }

    /** Extruder menu: one input. */
    public static MachineMenu extruder(int id, class_1661 inv) {
        return new MachineMenu(SimpleMachines.EXTRUDER_MENU, id, inv, new class_1277(3),
                new class_3919(MachineBlockEntity.DATA_COUNT), 1);
    }

    public MachineMenu(class_3917<?> type, int id, class_1661 playerInv, class_1263 container, class_3913 data, int inputs) {
        super(type, id);
        // The container must have at least inputs + 2 slots.
        method_17359(container, inputs + 2);
        method_17361(data, MachineBlockEntity.DATA_COUNT);
        this.inputs = inputs;
        this.container = container;
        this.data = data;
        level = playerInv.field_7546.method_37908();

        // Input slots side by side in a row
        if(inputs == 2) {
            method_7621(new InputSlot(container, 0, 47, 17));
            method_7621(new InputSlot(container, 1, 65, 17));
        } else method_7621(new InputSlot(container, 0, 56, 17));
        // Fuel slot under the inputs
        method_7621(new class_1735(container, inputs, 56, 53) {
            public boolean method_7680(class_1799 stack) { return Fuels.isFuel(level, stack); }
        });
        // Output slot, which takes nothing in
        method_7621(new class_1735(container, inputs + 1, 116, 35) {
            public boolean method_7680(class_1799 stack) { return false; }
        });

        addStandardInventorySlots(playerInv, 8, 84);
        method_17360(data);
    }

    public boolean method_7597(class_1657 player) { return container.method_5443(player); }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Shift-click: move items between the player and the machine
        var slot = field_7761.get(index);
        if(!slot.method_7681())
            return class_1799.field_8037;

        // Menu slot indices mirror the container: inputs, fuel, output, then 36 player inventory
        // slots.
        var fuel = inputs;
        var out = inputs + 1;
        var invStart = inputs + 2;
        var invEnd = invStart + 36;

        var stack = slot.method_7677();
        var before = stack.method_7972();
        // Stacks from the player inventory go to the fuel slot first if they are fuel, then to the
        // input slots; if neither takes them, nothing moves.
        if(index < invStart) {
            // Machine slots go to the player inventory; the output fills it from the end
            if(!method_7616(stack, invStart, invEnd, index == out))
                return class_1799.field_8037;
            // Output stacks fill the inventory from the end, and the taken amount is reported as
            // crafted.
            if(index == out)
                slot.method_7670(stack, before);
        } else if (Fuels.isFuel(level, stack) && method_7616(stack, fuel, fuel + 1, false)
                || method_7616(stack, 0, inputs, false)) {
        } else return class_1799.field_8037;

        if(stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // A move that changes nothing returns empty, which ends the shift-click.
        if(stack.method_7947() == before.method_7947())
            return class_1799.field_8037;
        slot.method_7667(player, stack);
        return before;
    }

    /** Is the fire lit? Read from the synced data. */
    public boolean isLit() { return data.method_17390(0) > 0; }

    /** How much of the current fuel is left, with 1 being all of it. */
    public float litProgress() {
        // A zero duration falls back to 200 so the division never divides by zero.
        int duration = data.method_17390(1) == 0 ? 200 : data.method_17390(1);
        return class_3532.method_15363((float)data.method_17390(0) / duration, 0, 1);
    }

    /** How far along the current cook is. */
    public float cookProgress() {
        var cook = data.method_17390(2);
        var total = data.method_17390(3);
        // A zero total or cook gives 0 instead of dividing.
        return total == 0 || cook == 0 ? 0 : class_3532.method_15363((float)cook / total, 0, 1);
    }

    /** Input slot: takes whatever the container accepts in that slot. */
    static class InputSlot extends class_1735 {
        InputSlot(class_1263 container, int slot, int x, int y) { super(container, slot, x, y); }
        public boolean method_7680(class_1799 stack) {
            // Defers to the container, so menu clicks and automated insertion follow the same
            // rule.
            return field_7871.method_5437(method_34266(), stack);
        }
    }

}

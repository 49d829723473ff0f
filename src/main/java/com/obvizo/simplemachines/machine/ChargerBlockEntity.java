package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Charges the item in slot 0 through the replaceable item-energy hook and moves it to slot 1 once
 * it is full. With the default hook nothing is chargeable.
 */
public class ChargerBlockEntity extends WorkBlockEntity {
    public static final int CAPACITY = 20_000;
    public static final int MAX_IN = 1_000;
    public static final int RATE = 500;

    public ChargerBlockEntity(class_2338 pos, class_2680 state) {
        // Two slots, input then output; maxOut 0, so it never gives energy away.
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.CHARGER), pos, state, 2, CAPACITY, MAX_IN, 0);
    }

    @Override protected boolean isOutput(int slot) { return slot == 1; }

    @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        // With the default hook nothing is chargeable, so no item is accepted.
        return itemEnergy.chargeable(stack);
    }

    /** Access to item energy: whether a stack can hold energy, and moving energy into it. */
    public interface ItemEnergy {
        boolean chargeable(class_1799 stack);

        int insert(class_1263 items, int slot, int amount);

        boolean full(class_1263 items, int slot);

        /** Charge shown on slot 0: 0..1000, treated like a machine's progress fraction. */
        default int charge(class_1263 items, int slot) {
            return 0;
        }
    }

    /** Replaceable hook; the default charges nothing. */
    public static ItemEnergy itemEnergy = new ItemEnergy() {
        @Override
        public boolean chargeable(class_1799 stack) {
            return false;
        }

        @Override
        public int insert(class_1263 items, int slot, int amount) {
            return 0;
        }

        @Override
        public boolean full(class_1263 items, int slot) {
            // Unhooked, any item counts as already full.
            return true;
        }
    };

    @Override public boolean energyOut(class_2350 side) { return false; }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        class_1799 in = items.get(0);
        boolean working = false;
        if (!in.method_7960()) {
            // A full item waits in slot 0 until slot 1 is empty, then the whole stack moves.
            if (itemEnergy.full(this, 0)) {
                // a full item moves straight to the output slot
                if (items.get(1).method_7960()) {
                    items.set(1, in.method_7972());
                    items.set(0, class_1799.field_8037);
                    progress = 0;
                    method_5431();
                }
            } else if (energy.energy > 0) {
                // Limited by stored energy and by RATE x tier storage, so storage 2 allows 1,000
                // per tick.
                int inserted = itemEnergy.insert(this, 0, Math.min(energy.energy, RATE * tier.storage));
                if (inserted > 0) {
                    energy.energy -= inserted;
                    working = true;
                    method_5431();
                }
            }
        }
        // the progress bar shows the held item's charge, not a transfer timer
        total = 1000;
        // Slot 0 is read again because a full item may just have moved to slot 1.
        progress = items.get(0).method_7960() ? 0 : itemEnergy.charge(this, 0);
        setLit(level, pos, state, working);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.charger");
    }
}

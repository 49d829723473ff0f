package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

import org.jspecify.annotations.Nullable;

/**
 * Energy store without items: each tick it pushes stored energy out of every output side and
 * reports how full it is to comparators and its block state.
 */
public class BatteryBlockEntity extends WorkBlockEntity {
    public static final int CAPACITY = 500_000;
    public static final int RATE = 1_000;

    public BatteryBlockEntity(class_2338 pos, class_2680 state) {
        // No item slots; input and output are both limited to RATE per tick.
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.BATTERY), pos, state, 0, CAPACITY, RATE, RATE);
    }

    /** Capacity of a battery item: base x material tier x (1 + energy cell upgrades). */
    public static int itemCapacity(class_1799 stack) {
        // An item without a tier in its block-state component counts as IRON; two energy cells
        // give 500,000 x storage x 3.
        Tier tier = stack.method_57825(class_9334.field_49623, class_9275.field_49284)
                .method_57418(PoweredMachineBlock.TIER);
        int cells = Upgrade.count(Upgrade.parse(stack.method_57825(SimpleMachines.UPGRADES_FITTED, "")), Upgrade.ENERGY_CELL);
        return CAPACITY * (tier == null ? Tier.IRON : tier).storage * (1 + cells);
    }

    @Override protected boolean isOutput(int slot) { return false; }
    @Override public boolean hasOutputs() { return true; }
    @Override protected int defaultOutputs(class_2680 state) {
        // the facing side starts as the output
        return state.method_28498(MachineBlock.FACING) ? Ported.bit(state.method_11654(MachineBlock.FACING)) : 0;
    }

    private boolean out(class_2350 side) {
        return (outputSides() & Ported.bit(side)) != 0;
    }

    /**
     * A null side accepts energy both ways; a real side is either input or output, never both.
     */
    @Override public boolean energyIn(@Nullable class_2350 side) { return side == null || !out(side); }
    @Override public boolean energyOut(@Nullable class_2350 side) { return side == null || out(side); }

    @Override public Layout layout() { return Layout.BATTERY; }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        // maxOut caps the total sent across all sides in one tick, not each side.
        int left = energy.maxOut;
        for (class_2350 dir : class_2350.values()) {
            if (left <= 0 || energy.energy <= 0) {
                break;
            }
            if (out(dir)) {
                left -= energy.pushTo(level, pos, dir, left);
            }
        }
        if (method_11015()) return; // the push blew this battery up: nothing to write back
        // comparator strength = how full the store is (0 when empty, 15 when full)
        int signal = energy.energy <= 0 ? 0 : 1 + (int) (14L * energy.energy / energy.capacity);
        // Starting at -1 forces one comparator update on the first tick.
        if (signal != lastSignal) {
            lastSignal = signal;
            level.method_8455(pos, state.method_26204()); // comparator update
        }
        // fill gauge (0 empty .. 5 full)
        int gauge = energy.capacity <= 0 ? 0 : (int) Math.min(5, 5L * energy.energy / energy.capacity);
        class_2680 now = method_11010();
        if (now.method_28498(BatteryBlock.LEVEL) && now.method_11654(BatteryBlock.LEVEL) != gauge) {
            // Flag 2 only sends the new state to clients.
            level.method_8652(pos, now.method_11657(BatteryBlock.LEVEL, gauge), 2);
        }
        // Saved only when energy actually left this tick.
        if (left != energy.maxOut) {
            method_5431();
        }
    }

    @Override
    protected void pushOut(class_3218 level, class_2338 pos) {
        // work() pushes per output side
    }

    private int lastSignal = -1;

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.battery");
    }
}

/*
 * Each tick, work() starts a new burn from slot 0 when the last one has ended and the store has
 * room. While burning it adds the tier's rate, then pushes energy out, updates LIT and marks the
 * entity changed. isSolidFuel decides both what the slot accepts and what EnergyMenu will
 * shift-click in. progress and total are saved under lit_time and lit_duration.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

/** The solid fuel generator: fuel in one slot, energy out to its neighbours.
 *  progress counts down the current burn and total holds its length; the block's
 *  LIT state follows whether it is burning. It does not light while its store
 *  is full. */
public class GeneratorBlockEntity extends WorkBlockEntity {

    public static final int CAPACITY = 40_000;
    public static final int PER_TICK = 40;
    public static final int STEEL_PER_TICK = 60;
    public static final int MAX_OUT = 200;

    public GeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(com.obvizo.simplemachines.SimpleMachines.generatorEntity,
                pos, state, 1, CAPACITY, 0, MAX_OUT);
    }

    /** Burnable, and neither a bucket nor an item that leaves a remainder behind. */
    public static boolean isSolidFuel(class_1937 level, class_1799 stack) {
        // work() only shrinks the fuel stack by one, so a bucket or an item with a remainder would
        // lose that remainder; such items are refused here.
        if (stack.method_7909() instanceof class_1755
                || stack.method_7909().method_7857()) {
            return false;
        }
        return Fuels.isFuel(level, stack);
    }

    @Override protected boolean isOutput(int slot) {
        return false;
    }

    @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        return isSolidFuel(level, stack);
    }

    @Override public boolean energyIn(@Nullable class_2350 side) {
        return false; // we produce
    }

    @Override protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        int capacity = energy.capacity;
        // IRON makes 40 a tick; every other tier makes 60.
        int rate = tier == Tier.IRON ? PER_TICK : STEEL_PER_TICK;

        boolean wasLit = progress > 0;
        int before = energy.energy;

        // Fuel is only taken when no burn is running and the store is not full, so nothing is used
        // up while the generator cannot store the output. For example, fuel with a 200-tick burn
        // at rate 40 adds up to 8 000 energy.
        if (progress <= 0 && energy.energy < capacity) {
            class_1799 fuel = items.get(0);
            int burn = isSolidFuel(level, fuel) ? Fuels.burn(level, fuel, this) : 0;
            if (burn > 0) {
                total = burn;
                progress = burn;
                fuel.method_7934(1);
            }
        }
        // A full store pauses a burn rather than ending it: progress stays put until pushing frees
        // room. At 39 980 of 40 000 with rate 40, energy is capped at 40 000, and the next tick
        // skips this step.
        if (progress > 0 && energy.energy < capacity) {
            progress--;
            energy.energy = Math.min(capacity, energy.energy + rate);
        }
        // Energy is pushed every tick, whether or not the generator is burning.
        energy.pushToNeighbours(level, pos);

        boolean lit = progress > 0;
        // The block state is only rewritten when lit changes, which avoids a block update each
        // tick.
        if (wasLit != lit) {
            state = state.method_11657(MachineBlock.LIT, lit);
            level.method_8652(pos, state, 3);
        }
        // The entity is marked changed while burning and whenever energy moved or the lit state
        // flipped, so saved data and clients follow the burn.
        if (wasLit != lit || before != energy.energy || lit) {
            method_31663(level, pos, state);
        }
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // If a key is absent, the values already held are kept.
        progress = input.getIntOr("lit_time", progress);
        total = input.getIntOr("lit_duration", total);
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("lit_time", progress);
        output.putInt("lit_duration", total);
    }

    @Override protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.solid_fuel_generator");
    }

    @Override protected class_1703 method_5465(int id, class_1661 inventory) {
        return new EnergyMenu(com.obvizo.simplemachines.SimpleMachines.GENERATOR_MENU,
                id, inventory, this, data);
    }
}

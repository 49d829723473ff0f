/*
 * Holds lava as a count of droplets and turns it into energy. Each tick, work() first pours a
 * bucket from slot 0 into the tank. Then, while lava remains and the store is not full, it adds
 * the tier's rate and uses one millibucket every TICKS_PER_MB burning ticks. After that it pushes
 * energy out, refreshes progress, total and LIT, and marks the entity changed. Pipes fill the tank
 * through the FluidStore methods. Saved data and the TANK item component both carry the lava
 * amount.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.pipe.FluidStore;
import com.obvizo.simplemachines.pipe.TankBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_9323;

import org.jspecify.annotations.Nullable;

/** Burns lava from its tank for energy. Lava buckets go in slot 0 and come back
 *  empty in slot 1; the tank also takes piped lava but cannot be drained.
 *  Iron makes 80 a tick, higher tiers 120. */
public class LavaGeneratorBlockEntity extends WorkBlockEntity implements FluidStore {

    public static final int CAPACITY = 80_000;
    public static final int PER_TICK = 80;
    public static final int STEEL_PER_TICK = 120;
    public static final int MAX_OUT = 400;
    public static final int TANK_MB = 4_000;
    /** Ticks of burning per millibucket of lava. */
    public static final int TICKS_PER_MB = 10;

    /** One millibucket in droplets. progress shows the tank's lava in millibuckets. */
    private static final long MB = 81;

    private long lava;
    private int burn;

    public LavaGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        // This block entity has two item slots: slot 0 takes lava buckets and slot 1 is the output
        // for empty buckets.
        super(com.obvizo.simplemachines.SimpleMachines
                .MACHINE_ENTITIES.get(Core.LAVA), pos, state, 2, CAPACITY, 0, MAX_OUT);
        total = TANK_MB; // constant: the tank is the scale, not the bucket
    }

    @Override public class_3611 fluid() {
        // With no lava the tank reports the empty fluid, so an empty tank never reports lava at
        // amount 0.
        return lava > 0 ? class_3612.field_15908 : class_3612.field_15906;
    }

    @Override public long amount() {
        return lava;
    }

    @Override public long capacity() {
        // The tank holds 4 000 × 81 = 324 000 droplets.
        return TANK_MB * MB;
    }

    @Override public long room(class_3611 fluid) {
        // Only fluid that still() maps to lava gets any room; every other fluid gets 0.
        return TankBlockEntity.still(fluid) == class_3612.field_15908 ? capacity() - lava : 0;
    }

    @Override public void set(class_3611 fluid, long amount) {
        // The amount is clamped to 0 up to capacity, and a fluid other than lava empties the tank.
        // Setting 400 000 droplets of lava stores 324 000.
        lava = TankBlockEntity.still(fluid) == class_3612.field_15908
                ? Math.max(0, Math.min(amount, capacity())) : 0;
        // Converts droplets to whole millibuckets, rounding down: 81 000 droplets show as 1 000.
        progress = (int) (lava / MB);
    }

    @Override public void changed() {
        method_5431();
    }

    @Override public boolean drainable() {
        return false;
    }

    @Override protected boolean isOutput(int slot) {
        return slot == 1;
    }

    @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        return slot == 0 && stack.method_31574(class_1802.field_8187);
    }

    @Override public boolean energyIn(@Nullable class_2350 side) {
        return false;
    }

    @Override public Layout layout() {
        return Layout.LAVA;
    }

    /** Lit while there is lava to burn and room for the energy it makes. */
    @Override protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        boolean changed = false;

        // A lava bucket empties into the tank once a whole bucket fits and the
        // empty bucket has somewhere to go.
        class_1799 bucket = items.get(0);
        // A bucket pours only when 81 000 droplets are free, which means at most 3 000 mb are
        // already in the tank, and only if slot 1 can take the empty bucket. This way neither lava
        // nor the bucket is lost.
        if (bucket.method_31574(class_1802.field_8187) && capacity() - lava >= 1000 * MB
                && fits(1, new class_1799(class_1802.field_8550))) {
            bucket.method_7934(1);
            store(new class_1799(class_1802.field_8550));
            lava += 1000 * MB;
            changed = true;
        }

        int rate = tier == Tier.IRON ? PER_TICK : STEEL_PER_TICK;
        // Burning needs both lava and free room in the store. A full store stops both energy gain
        // and lava use.
        boolean lit = lava > 0 && energy.energy < energy.capacity;
        if (lit) {
            energy.energy = Math.min(energy.capacity, energy.energy + rate);
            // At 10 burning ticks per millibucket, a bucket lasts 10 000 ticks. At Iron's 80 a
            // tick, that bucket yields 800 000 energy.
            if (++burn >= TICKS_PER_MB) {
                burn = 0;
                lava = Math.max(0, lava - MB);
            }
            changed = true;
        }

        // before is read after burning, so this comparison only detects energy that pushing sent
        // out.
        int before = energy.energy;
        energy.pushToNeighbours(level, pos);
        if (before != energy.energy) {
            changed = true;
        }

        progress = (int) (lava / MB);
        total = TANK_MB;

        // LIT is compared with the block's actual state rather than a remembered flag, so the
        // state is corrected even if it was changed elsewhere.
        if (state.method_11654(MachineBlock.LIT) != lit) {
            state = state.method_11657(MachineBlock.LIT, lit);
            level.method_8652(pos, state, 3);
            changed = true;
        }
        if (changed) {
            method_31663(level, pos, state);
        }
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The loaded amount is clamped to the tank's capacity; a missing key gives an empty tank.
        lava = Math.max(0, Math.min(input.getLongOr("lava", 0L), capacity()));
        burn = input.getIntOr("lava_burn", 0);
        progress = (int) (lava / MB);
        total = TANK_MB;
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("lava", lava);
        output.putInt("lava_burn", burn);
    }

    @Override protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        // An empty tank adds no TANK component.
        if (lava > 0) {
            components.method_57840(com.obvizo.simplemachines.SimpleMachines.TANK,
                    new TankContents(class_3612.field_15908, lava));
        }
    }

    @Override protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        TankContents contents = components.get(
                com.obvizo.simplemachines.SimpleMachines.TANK);
        // set() does the clamping and recomputes progress, so a component carrying too much lava,
        // or another fluid, cannot overfill the tank or put that fluid in it.
        if (contents != null) {
            set(contents.fluid(), contents.amount());
        }
    }

    @Override public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // The lava amount travels in the TANK component, so its saved key is dropped here instead
        // of being stored twice.
        output.discard("lava");
    }

    @Override protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.lava_generator");
    }
}

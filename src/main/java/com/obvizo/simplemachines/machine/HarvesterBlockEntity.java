/*
 * Each tick counts the lit timer down. On each due step, if there is enough energy and room, it
 * scans positions around a centre for a ripe crop, checking at most one row's worth per step. The
 * first ripe crop found is broken and replanted at age 0. Its drops, less one seed, are kept, and
 * PER_CROP energy is spent. The cursor carries the scan position from one step to the next, so the
 * whole square is covered over several steps.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/** Harvests mature crops in the area around it, replants them and keeps the drops. */
public class HarvesterBlockEntity extends AreaBlockEntity {

    public static final int CAPACITY = 20_000;
    public static final int MAX_IN = 200;
    public static final int PER_CROP = 400;
    public static final int STEP = 4;

    /** Where the scan resumes, remembered between steps. */
    private int cursor;

    public HarvesterBlockEntity(class_2338 pos, class_2680 state) {
        super(com.obvizo.simplemachines.SimpleMachines
                .MACHINE_ENTITIES.get(Core.HARVESTER), pos, state, CAPACITY, MAX_IN);
    }

    @Override protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        if (progress > 0) {
            progress--;
        }
        setLit(level, pos, state, progress > 0);

        // Three conditions stop a step: it is not yet due at the tier's STEP interval, the store
        // holds less than one crop's 400 energy, or there is no room for drops.
        if (!due(tier.time(STEP)) || energy.energy < PER_CROP || !hasRoom()) {
            return;
        }
        int r = radius(tier);
        int side = 2 * r + 1;
        class_2338 c = centre(state, tier);
        total = 20; // hand-scale: lit for a second a crop
        // Each step checks one row's worth of positions, stopping at the first ripe crop.
        for (int tries = 0; tries < side; tries++) {
            // The cursor moves before it is used and wraps modulo side squared. With radius 2,
            // side is 5 and there are 25 positions. Cursor 7 maps to offset (7 % 5 − 2, 7 / 5 − 2)
            // = (0, −1) from the centre.
            cursor = Math.floorMod(cursor + 1, side * side);
            class_2338 p = c.method_10069(cursor % side - r, 0, cursor / side - r);
            class_2680 crop = level.method_8320(p);
            // Only crop blocks at full age count; younger crops are passed over.
            if (crop.method_26204() instanceof class_2302 block
                    && block.method_9825(crop)) {
                List<class_1799> drops =
                        class_2248.method_9562(crop, level, p, null);
                // One seed is held back from the drops for the replanting.
                class_1799 seed = crop.method_26204().method_9574(level, p, crop);
                for (class_1799 d : drops) {
                    // The seed is matched by item only, and just one is removed, from the first
                    // matching drop stack.
                    if (!seed.method_7960() && class_1799.method_7984(d, seed)) {
                        d.method_7934(1);
                        break;
                    }
                }
                // The crop is replaced by its own block at age 0, and level event 2001 plays the
                // break effects for the old state.
                level.method_8652(p, block.method_9828(0), 3);
                level.method_20290(2001, p, class_2248.method_9507(crop));
                for (class_1799 d : drops) {
                    if (!d.method_7960()) {
                        keep(level, d);
                    }
                }
                // Energy is taken only after a crop has been harvested; a scan that finds nothing
                // costs nothing.
                energy.energy = energy.energy - PER_CROP;
                // Sets progress to total (20), which keeps the block lit for 20 ticks after each
                // harvest.
                progress = total;
                method_5431();
                return;
            }
        }
    }

    @Override protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.crop_harvester");
    }
}

/*
 * Reuses the item pipe's connection, ticking and shape logic, but probes fluid storage and
 * replaces the pull step. Each pull asks the network to move BATCH_MB from the source. When a
 * fluid is reported, every pipe of that network is marked with it.
 */
package com.obvizo.simplemachines.pipe;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_4970;

/** Pipe that moves fluid in fixed batches and shows the moved fluid along its network. */
public class FluidPipeBlock extends ItemPipeBlock {
    public static final MapCodec<FluidPipeBlock> CODEC = FluidPipeBlock.method_54094(FluidPipeBlock::new);

    public static final int BATCH_MB = 250;
    private static final int SHOW_TICKS = 40;

    public FluidPipeBlock(class_4970.class_2251 properties) { super(properties); }

    @Override
    protected MapCodec<FluidPipeBlock> method_53969() { return CODEC; }

    /**
     * Makes connects() in ItemPipeBlock probe neighbours through the fluid lookup instead of the
     * item lookup.
     */
    @Override protected Transfer.Lookup lookup() { return Transfer.fluidLookup; }

    @Override
    protected void pull(PipeNetwork net, class_3218 level, class_2338 from, class_2350 side) {
        // The one-element array lets the callback record the fluid. If it stays null, nothing was
        // reported and no pipe is marked. Each marked block entity receives the current game time
        // and a span of SHOW_TICKS (40).
        class_3611[] seen = new class_3611[1];
        net.pullFluid(level, from, side, BATCH_MB, fluid -> seen[0] = fluid);
        if (seen[0] == null) return;

        long now = level.method_8510();
        for (class_2338 p : net.pipes()) {
            if (level.method_8321(p) instanceof ConduitBlockEntity be) be.showFluid(seen[0], now, SHOW_TICKS);
        }
    }
}

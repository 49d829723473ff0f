/*
 * Fills the static hooks on Transfer with lambdas that look up NeoForge block capabilities for
 * items and fluids, and move, test or invalidate them. Moves run inside whatever transaction the
 * NeoForge utilities use. Probes insert into a nested transaction that is closed without
 * committing, so they only ask whether a target would accept something. install() has to run
 * before Transfer's hooks are used.
 */
package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.pipe.Transfer;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.ResourceStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Installs the {@link Transfer} hooks over NeoForge's item and fluid
 * capabilities. The one class that touches {@code ResourceHandlerUtil} and
 * {@code FluidUtil}.
 */
final class NeoTransfer {

    /** One bucket of fluid, in millibuckets. */
    private static final int BUCKET = 1000;

    private NeoTransfer() {
    }

    static void install() {
        // True when the block has an item capability on that side.
        Transfer.lookup = (level, pos, side) ->
                level.getCapability(Capabilities.Item.BLOCK, pos, side) != null;

        // Returns the count moved by moveStacking. The filter is tested on each resource converted
        // to an ItemStack.
        Transfer.mover = (level, from, fromSide, to, toSide, max, filter, moved) -> {
            ResourceHandler<ItemResource> src =
                    level.getCapability(Capabilities.Item.BLOCK, from, fromSide);
            ResourceHandler<ItemResource> dst =
                    level.getCapability(Capabilities.Item.BLOCK, to, toSide);
            // If either block lacks the capability on the given side, nothing moves.
            if (src == null || dst == null) return 0;
            return ResourceHandlerUtil.moveStacking(src, dst,
                    r -> filter.test(r.toStack()), max, null);
        };

        // Tries to insert a single item of the stack; a result above zero means the target would
        // take it.
        Transfer.probe = (level, pos, side, stack) -> {
            ResourceHandler<ItemResource> h =
                    level.getCapability(Capabilities.Item.BLOCK, pos, side);
            if (h == null) return false;
            try (Transaction tx = probeTx()) {
                return h.insert(ItemResource.of(stack), 1, tx) > 0;
            }
        };

        Transfer.fluidLookup = (level, pos, side) ->
                level.getCapability(Capabilities.Fluid.BLOCK, pos, side) != null;

        Transfer.fluidMover = (level, from, fromSide, to, toSide, max, filter, moved) -> {
            ResourceHandler<FluidResource> src =
                    level.getCapability(Capabilities.Fluid.BLOCK, from, fromSide);
            ResourceHandler<FluidResource> dst =
                    level.getCapability(Capabilities.Fluid.BLOCK, to, toSide);
            if (src == null || dst == null) return 0;
            // Try the amount the caller asked for; if nothing moved, retry with one whole bucket.
            ResourceStack<FluidResource> done = ResourceHandlerUtil.moveFirst(src, dst,
                    r -> filter.test(r.getFluid()), max, null);
            // Example: a max of 250 that moves nothing triggers a second attempt with 1000, so the
            // returned amount can exceed max. The retry only happens when max is below one bucket.
            if (done == null && max < BUCKET) {
                done = ResourceHandlerUtil.moveFirst(src, dst,
                        r -> filter.test(r.getFluid()), BUCKET, null);
            }
            // When nothing moved, the moved callback is not called.
            if (done == null || done.isEmpty()) return 0;
            // Reports the fluid that actually moved before returning the amount.
            moved.accept(done.resource().getFluid());
            return done.amount();
        };

        Transfer.fluidProbe = (level, pos, side, fluid) -> {
            ResourceHandler<FluidResource> h =
                    level.getCapability(Capabilities.Fluid.BLOCK, pos, side);
            if (h == null) return false;
            try (Transaction tx = probeTx()) {
                // A fluid target counts as accepting when it takes any of one bucket.
                return h.insert(FluidResource.of(fluid), BUCKET, tx) > 0;
            }
        };

        Transfer.itemFluid = stack -> {
            // Uses the first fluid the item contains; an item holding none yields null.
            FluidStack f = FluidUtil.getFirstStackContained(stack);
            return f.isEmpty() ? null : f.getFluid();
        };
        // Clears the level's cached capabilities at pos.
        Transfer.invalidator = (level, pos) -> level.invalidateCapabilities(pos);
    }

    /**
     * A probe transaction nested under the currently open one, if any. It is
     * closed without a commit, so whatever the probe inserted is rolled back.
     */
    private static Transaction probeTx() {
        return Transaction.open(Transaction.getCurrentOpenedTransaction());
    }
}

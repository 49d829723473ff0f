/*
 * Wires Fabric Transfer into the static hooks on Transfer, so pipe code can look up, move and
 * probe items and fluids on any block Fabric's SIDED lookups expose. install must run before pipes
 * use those hooks. On the pipe side fluid amounts are in millibuckets; on Fabric's side they are
 * in droplets, converted with PER_MB.
 */
package com.obvizo.simplemachines.fabric;

import com.obvizo.simplemachines.pipe.Transfer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

/**
 * Teaches the pipes how to move items and fluids between anything Fabric Transfer can see.
 */
final class FabricTransfer {

    /** Fabric droplets per millibucket. */
    private static final long PER_MB = 81L;

    private FabricTransfer() {}

    static void install() {
        // A side that yields Storage.empty() counts as having no storage, the same as a null
        // lookup.
        Transfer.lookup = (level, pos, side) -> present(ItemStorage.SIDED.find(level, pos, side));
        Transfer.mover = (level, from, fromSide, to, toSide, max, filter, moved) -> {
            Storage<ItemVariant> source = ItemStorage.SIDED.find(level, from, fromSide);
            Storage<ItemVariant> target = ItemStorage.SIDED.find(level, to, toSide);
            if (source == null || target == null) return 0;
            // A null transaction lets StorageUtil.move open and commit its own; the filter is
            // checked on each variant's stack form.
            return (int) StorageUtil.move(source, target,
                    v -> filter.test(v.toStack()), max, null);
        };
        Transfer.probe = (level, pos, side, stack) -> {
            Storage<ItemVariant> target = ItemStorage.SIDED.find(level, pos, side);
            // Simulates inserting a single item, inside the current transaction when one is open.
            return target != null && StorageUtil.simulateInsert(
                    target, ItemVariant.of(stack), 1, Transaction.getCurrentUnsafe()) > 0;
        };

        Transfer.fluidLookup = (level, pos, side) ->
                present(FluidStorage.SIDED.find(level, pos, side));
        Transfer.fluidMover = (level, from, fromSide, to, toSide, max, filter, moved) -> {
            Storage<FluidVariant> source = FluidStorage.SIDED.find(level, from, fromSide);
            Storage<FluidVariant> target = FluidStorage.SIDED.find(level, to, toSide);
            if (source == null || target == null) return 0;
            // Only the fluids the source actually holds.
            List<FluidVariant> held = new ArrayList<>();
            // Each distinct held variant is listed once, so two views holding water give one entry
            // and empty views are skipped.
            for (StorageView<FluidVariant> view : source) {
                if (!view.isResourceBlank() && view.getAmount() > 0
                        && !held.contains(view.getResource())) {
                    held.add(view.getResource());
                }
            }
            for (FluidVariant v : held) {
                if (!filter.test(v.getFluid())) continue;
                // The pipe's millibucket limit becomes droplets: max 50 asks for 4050.
                long n = StorageUtil.move(source, target, v::equals, max * PER_MB, null);
                // A request below a bucket may be refused outright; retry with a full bucket so a
                // slow pipe still moves something.
                if (n == 0 && max < 1000) n = StorageUtil.move(source, target, v::equals, 1000 * PER_MB, null);
                if (n > 0) {
                    moved.accept(v.getFluid());
                    // Stops at the first fluid that moves and reports millibuckets rounded down
                    // but at least 1: 4050 droplets gives 50, 40 gives 1, and a retried full
                    // bucket gives 1000.
                    return (int) Math.max(1, n / PER_MB);
                }
            }
            return 0;
        };
        Transfer.fluidProbe = (level, pos, side, fluid) -> {
            Storage<FluidVariant> target = FluidStorage.SIDED.find(level, pos, side);
            // Asks whether a full bucket, in droplets, could be inserted, inside the current
            // transaction when one is open.
            return target != null && StorageUtil.simulateInsert(
                    target, FluidVariant.of(fluid), 1000 * PER_MB,
                    Transaction.getCurrentUnsafe()) > 0;
        };
        // The fluid an item holds, or null if it holds none.
        Transfer.itemFluid = stack -> {
            // A constant context lets the item be read without the stack being changed.
            Storage<FluidVariant> s = FluidStorage.ITEM.find(stack, ContainerItemContext.withConstant(stack));
            if (s == null) return null;
            // Takes a stored resource from the item's storage; a null or blank one means it holds
            // no fluid.
            FluidVariant v = StorageUtil.findStoredResource(s);
            return v == null || v.isBlank() ? null : v.getFluid();
        };
    }

    /** Found, and not Fabric's empty storage. */
    private static boolean present(Storage<?> s) {
        return s != null && s != Storage.empty();
    }
}

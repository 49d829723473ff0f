/*
 * Adapts a FluidStore to NeoForge's fluid ResourceHandler as a single slot at index 0, converting
 * between the store's units and the millibuckets callers see. Insert and extract journal the
 * store's fluid and amount before changing them, so a rolled-back transaction restores both. When
 * the root transaction commits, the store is notified through changed().
 */
package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.pipe.FluidStore;
import com.obvizo.simplemachines.pipe.TankBlockEntity;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Single-slot fluid handler over a {@link FluidStore}; amounts are exposed in
 * millibuckets, the store counting {@link #MB} units per millibucket.
 */
final class NeoTank extends SnapshotJournal<NeoTank.Snap> implements ResourceHandler<FluidResource> {

    /**
     * Example: inserting 100 mb adds 8100 store units. Reads divide by MB and drop the remainder,
     * so 8150 units report as 100 mb.
     */
    private static final long MB = 81L;
    private final FluidStore tank;

    record Snap(Fluid fluid, long amount) {
    }

    NeoTank(FluidStore tank) {
        this.tank = tank;
    }

    public int size() {
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        // A tank with zero amount reports EMPTY, whatever fluid it still records.
        return index == 0 && tank.amount() > 0 ? FluidResource.of(tank.fluid()) : FluidResource.EMPTY;
    }

    public long getAmountAsLong(int index) {
        return index == 0 ? tank.amount() / MB : 0;
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return index == 0 ? tank.capacity() / MB : 0;
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        // Rejects resources that carry component data, as well as the empty fluid.
        return index == 0 && !resource.isEmpty() && resource.isComponentsPatchEmpty() && resource.getFluid() != Fluids.EMPTY;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount <= 0 || !isValid(index, resource)) return 0;
        // room is in store units and is floored on division: 8000 units of room allow 98 mb,
        // because 8000 / 81 = 98.76.
        int n = (int) Math.min(amount, tank.room(resource.getFluid()) / MB);
        if (n <= 0) return 0;
        updateSnapshots(transaction);
        // Stores the inserted resource's fluid together with the new total.
        tank.set(resource.getFluid(), tank.amount() + n * MB);
        return n;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount <= 0 || index != 0 || resource.isEmpty() || !resource.isComponentsPatchEmpty())
            return 0;
        // Only a drainable tank holding the requested fluid gives anything out.
        if (!tank.drainable() || tank.amount() == 0 || TankBlockEntity.still(resource.getFluid()) != tank.fluid())
            return 0;
        // Fewer than 81 units left gives n = 0, so nothing can be extracted.
        int n = (int) Math.min(amount, tank.amount() / MB);
        if (n <= 0) return 0;
        updateSnapshots(transaction);
        // The fluid is kept even when the amount falls to zero.
        tank.set(tank.fluid(), tank.amount() - n * MB);
        return n;
    }

    @Override
    protected Snap createSnapshot() {
        return new Snap(tank.fluid(), tank.amount());
    }

    @Override
    protected void revertToSnapshot(Snap snapshot) {
        tank.set(snapshot.fluid(), snapshot.amount());
    }

    @Override
    protected void onRootCommit(Snap originalState) {
        // Runs whenever a root transaction commits after any change, even if the final state
        // equals originalState.
        tank.changed();
    }
}

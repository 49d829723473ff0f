/*
 * Adapts a FluidStore to Fabric's single-slot fluid storage so Fabric transactions can fill and
 * drain it. insert and extract change the tank at once, after updateSnapshots has recorded its
 * fluid and amount. A rollback writes that recorded pair back through readSnapshot, and only the
 * outermost commit reaches onFinalCommit, which tells the tank it changed.
 */
package com.obvizo.simplemachines.fabric;

import com.obvizo.simplemachines.pipe.FluidStore;
import com.obvizo.simplemachines.pipe.TankBlockEntity;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_3611;
import net.minecraft.class_9326;

/**
 * {@link FluidStore} as a {@link SingleSlotStorage}, for Fabric's transfer API.
 */
final class FabricTank extends SnapshotParticipant<FabricTank.Snap>
        implements SingleSlotStorage<FluidVariant> {

    record Snap(class_3611 fluid, long amount) {}

    private final FluidStore tank;

    FabricTank(FluidStore tank) {
        this.tank = tank;
    }

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Only a variant without components is accepted, since the tank keeps a bare fluid; the
        // amount is capped by what tank.room reports for that fluid, so zero room ends the insert
        // before any snapshot is taken.
        if (resource.isBlank() || !resource.componentsMatch(class_9326.field_49588) || maxAmount <= 0) return 0;
        long n = Math.min(maxAmount, tank.room(resource.getFluid()));
        if (n <= 0) return 0;
        // The snapshot must precede the set so a rollback can restore the old fluid and amount; it
        // is skipped whenever nothing will change.
        updateSnapshots(transaction);
        tank.set(resource.getFluid(), tank.amount() + n);
        return n;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        if (!tank.drainable() || resource.isBlank() || maxAmount <= 0 || tank.amount() == 0) return 0;
        // only the still form of the stored fluid, without components, can be drained
        if (TankBlockEntity.still(resource.getFluid()) != tank.fluid()
                || !resource.componentsMatch(class_9326.field_49588)) return 0;
        // Drains at most what is held: with 500 stored and a request of 1000, 500 is returned and
        // the tank keeps its fluid at amount 0.
        long n = Math.min(maxAmount, tank.amount());
        updateSnapshots(transaction);
        tank.set(tank.fluid(), tank.amount() - n);
        return n;
    }

    @Override
    public boolean supportsExtraction() {
        return tank.drainable();
    }

    @Override
    public boolean isResourceBlank() {
        return tank.amount() == 0;
    }

    @Override
    public FluidVariant getResource() {
        // An empty tank reports the blank variant rather than its last fluid at zero.
        return tank.amount() == 0 ? FluidVariant.blank() : FluidVariant.of(tank.fluid());
    }

    @Override
    public long getAmount() {
        return tank.amount();
    }

    @Override
    public long getCapacity() {
        return tank.capacity();
    }

    @Override
    protected Snap createSnapshot() {
        return new Snap(tank.fluid(), tank.amount());
    }

    @Override
    protected void readSnapshot(Snap snapshot) {
        tank.set(snapshot.fluid(), snapshot.amount());
    }

    @Override
    protected void onFinalCommit() {
        // Runs only when the outermost transaction commits, so nested commits and rolled-back
        // changes never reach changed.
        tank.changed();
    }
}

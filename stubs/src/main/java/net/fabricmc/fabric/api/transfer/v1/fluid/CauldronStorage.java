package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3612;
import net.minecraft.class_9326;

/**
 * Stand-in internals of FluidStorage.SIDED for cauldrons: an empty cauldron takes one whole bucket
 * of water or lava, a full one gives its whole bucket back, and nothing less moves. A water
 * cauldron holds a third of a bucket per level. The block changes when the transaction commits.
 */
final class CauldronStorage extends SnapshotParticipant<class_2680> implements SingleSlotStorage<FluidVariant> {
    private final class_1937 world;
    private final class_2338 pos;
    private class_2680 state;

    CauldronStorage(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos.method_10062();
        this.state = world.method_8320(pos);
    }

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        class_2680 full;
        if (resource.getFluid() == class_3612.field_15910) {
            full = class_2246.field_27097.method_9564().method_11657(class_2741.field_27220, 3);
        } else if (resource.getFluid() == class_3612.field_15908) {
            full = class_2246.field_27098.method_9564();
        } else {
            return 0;
        }
        // Only an empty cauldron is filled, and only with a whole bucket; Fabric API fills and
        // tops up by level, 27000 droplets per water level.
        if (maxAmount < FluidConstants.BUCKET || !resource.componentsMatch(class_9326.field_49588)
                || !state.method_27852(class_2246.field_10593)) return 0;
        updateSnapshots(transaction);
        state = full;
        return FluidConstants.BUCKET;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Only a full cauldron gives fluid here: a water cauldron at level 2 holds 2 * 81000 / 3 =
        // 54000, below a bucket, so 0; Fabric API extracts whole levels.
        if (maxAmount < FluidConstants.BUCKET || getAmount() < FluidConstants.BUCKET || !resource.equals(getResource())) return 0;
        updateSnapshots(transaction);
        state = class_2246.field_10593.method_9564();
        return FluidConstants.BUCKET;
    }

    @Override
    public boolean isResourceBlank() {
        return getResource().isBlank();
    }

    @Override
    public FluidVariant getResource() {
        if (state.method_27852(class_2246.field_27097)) return FluidVariant.of(class_3612.field_15910);
        if (state.method_27852(class_2246.field_27098)) return FluidVariant.of(class_3612.field_15908);
        return FluidVariant.blank();
    }

    @Override
    public long getAmount() {
        if (state.method_27852(class_2246.field_27097)) return state.method_11654(class_2741.field_27220) * FluidConstants.BUCKET / 3;
        return state.method_27852(class_2246.field_27098) ? FluidConstants.BUCKET : 0;
    }

    @Override
    public long getCapacity() {
        return FluidConstants.BUCKET;
    }

    @Override
    protected class_2680 createSnapshot() {
        return state;
    }

    @Override
    protected void readSnapshot(class_2680 snapshot) {
        state = snapshot;
    }

    @Override
    protected void onFinalCommit() {
        world.method_8652(pos, state, 3);
    }
}

package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3612;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Stand-in for NeoForge's CauldronWrapper: a cauldron as a one-slot fluid handler that moves whole
 * buckets only. An empty cauldron takes one bucket of water or lava, a full one gives its bucket
 * back, and nothing less moves. A water cauldron holds a third of a bucket per level. The block
 * changes when the root transaction commits.
 */
public final class CauldronWrapper extends SnapshotJournal<class_2680> implements ResourceHandler<FluidResource> {
    private static final int BUCKET = 1000;
    private final class_1937 level;
    private final class_2338 pos;
    private class_2680 state;

    public CauldronWrapper(class_1937 level, class_2338 pos) {
        this.level = level;
        this.pos = pos.method_10062();
        this.state = level.method_8320(pos);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        if (state.method_27852(class_2246.field_27097)) return FluidResource.of(class_3612.field_15910);
        if (state.method_27852(class_2246.field_27098)) return FluidResource.of(class_3612.field_15908);
        return FluidResource.EMPTY;
    }

    @Override
    public long getAmountAsLong(int index) {
        if (state.method_27852(class_2246.field_27097)) return state.method_11654(class_2741.field_27220) * BUCKET / 3;
        return state.method_27852(class_2246.field_27098) ? BUCKET : 0;
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return BUCKET;
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        return resource.getFluid() == class_3612.field_15910 || resource.getFluid() == class_3612.field_15908;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount < BUCKET || !isValid(index, resource) || !state.method_27852(class_2246.field_10593)) return 0;
        updateSnapshots(transaction);
        state = resource.getFluid() == class_3612.field_15910
                ? class_2246.field_27097.method_9564().method_11657(class_2741.field_27220, 3)
                : class_2246.field_27098.method_9564();
        return BUCKET;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount < BUCKET || getAmountAsLong(index) < BUCKET || !resource.equals(getResource(index))) return 0;
        updateSnapshots(transaction);
        state = class_2246.field_10593.method_9564();
        return BUCKET;
    }

    @Override
    protected class_2680 createSnapshot() {
        return state;
    }

    @Override
    protected void revertToSnapshot(class_2680 snapshot) {
        state = snapshot;
    }

    @Override
    protected void onRootCommit(class_2680 original) {
        level.method_8652(pos, state, 3);
    }
}

package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1755;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_3612;
import net.minecraft.class_9326;

/**
 * Stand-in internals of FluidStorage.ITEM: the fluid in a bucket item, one whole bucket at a
 * time, exchanged through the context (full bucket <-> empty bucket).
 */
final class BucketFluidStorage implements SingleSlotStorage<FluidVariant> {
    private final class_1755 bucket;
    private final ContainerItemContext context;

    BucketFluidStorage(class_1755 bucket, ContainerItemContext context) {
        this.bucket = bucket;
        this.context = context;
    }

    private boolean present() {
        return context.getItemVariant().isOf(bucket) && context.getAmount() > 0;
    }

    /**
     * Any bucket item whose fluid is not empty counts as full here, a fish bucket included; Fabric
     * API gives a full-bucket storage only when the fluid's own bucket item is that same item.
     */
    private boolean full() {
        return bucket.field_7905 != class_3612.field_15906;
    }

    @Override
    public boolean supportsInsertion() {
        return !full();
    }

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // A blank resource or a negative amount gives 0 here and in extract; Fabric API throws on
        // both.
        if (full() || !present() || resource.isBlank() || maxAmount < FluidConstants.BUCKET) return 0;
        if (!resource.componentsMatch(class_9326.field_49588)) return 0;
        class_1792 filled = resource.getFluid().method_15774();
        if (!(filled instanceof class_1755 b) || b.field_7905 != resource.getFluid()) return 0;
        return context.exchange(ItemVariant.of(filled), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
    }

    @Override
    public boolean supportsExtraction() {
        return full();
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        if (!full() || !present() || maxAmount < FluidConstants.BUCKET || !resource.equals(getResource())) return 0;
        return context.exchange(ItemVariant.of(class_1802.field_8550), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
    }

    @Override
    public boolean isResourceBlank() {
        return !full() || !present();
    }

    @Override
    public FluidVariant getResource() {
        return isResourceBlank() ? FluidVariant.blank() : FluidVariant.of(bucket.field_7905);
    }

    @Override
    public long getAmount() {
        return isResourceBlank() ? 0 : FluidConstants.BUCKET;
    }

    @Override
    public long getCapacity() {
        return FluidConstants.BUCKET;
    }
}

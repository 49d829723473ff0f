package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1755;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

/**
 * Stand-in for Fabric API's FluidStorage: the fluid storage lookups for blocks (by side) and
 * for items (by container context). Bucket items (class_1755) have a storage on ITEM: a full
 * bucket gives its 81000 droplets and becomes an empty bucket; an empty bucket takes 81000
 * droplets of a fluid that has a bucket item and becomes that bucket. Cauldrons have a storage
 * on SIDED that moves whole buckets only (see CauldronStorage).
 */
public final class FluidStorage {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final BlockApiLookup<Storage<FluidVariant>, class_2350> SIDED =
            BlockApiLookup.get(class_2960.method_60655("fabric", "sided_fluid_storage"), (Class<Storage<FluidVariant>>) (Class) Storage.class, class_2350.class);

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final ItemApiLookup<Storage<FluidVariant>, ContainerItemContext> ITEM =
            ItemApiLookup.get(class_2960.method_60655("fabric", "fluid_storage"), (Class<Storage<FluidVariant>>) (Class) Storage.class, ContainerItemContext.class);

    static {
        ITEM.registerFallback((stack, context) ->
                stack.method_7909() instanceof class_1755 bucket ? new BucketFluidStorage(bucket, context) : null);
        SIDED.registerForBlocks((world, pos, state, be, side) -> new CauldronStorage(world, pos),
                class_2246.field_10593, class_2246.field_27097, class_2246.field_27098);
    }
}

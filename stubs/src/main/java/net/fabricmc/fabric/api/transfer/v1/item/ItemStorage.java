package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1263;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

/**
 * Stand-in for Fabric API's ItemStorage: the item storage lookup for blocks, by side. Block
 * entities that are an Inventory (class_1263) and have no provider of their own are found
 * through InventoryStorage.of(inventory, side), as vanilla containers are.
 */
public final class ItemStorage {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final BlockApiLookup<Storage<ItemVariant>, class_2350> SIDED =
            BlockApiLookup.get(class_2960.method_60655("fabric", "sided_item_storage"), (Class<Storage<ItemVariant>>) (Class) Storage.class, class_2350.class);

    static {
        SIDED.registerFallback((world, pos, state, blockEntity, side) ->
                blockEntity instanceof class_1263 inventory ? InventoryStorage.of(inventory, side) : null);
    }
}

package team.reborn.energy.api;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

/**
 * Stand-in for Team Reborn Energy's EnergyStorage: an amount of energy that can be inserted and
 * extracted inside a Fabric transaction, with lookups for blocks (by side) and items (by
 * container context).
 */
public interface EnergyStorage {
    BlockApiLookup<EnergyStorage, class_2350> SIDED =
            BlockApiLookup.get(class_2960.method_60655("teamreborn", "sided_energy"), EnergyStorage.class, class_2350.class);

    ItemApiLookup<EnergyStorage, ContainerItemContext> ITEM =
            ItemApiLookup.get(class_2960.method_60655("teamreborn", "energy"), EnergyStorage.class, ContainerItemContext.class);

    default boolean supportsInsertion() {
        return true;
    }

    /** Inserts up to maxAmount; returns how much was inserted. */
    long insert(long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    /** Extracts up to maxAmount; returns how much was extracted. */
    long extract(long maxAmount, TransactionContext transaction);

    long getAmount();

    long getCapacity();
}

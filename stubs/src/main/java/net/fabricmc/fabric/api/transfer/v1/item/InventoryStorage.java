package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_2350;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's InventoryStorage: an Inventory (class_1263) seen as an item storage,
 * one slot storage per inventory slot. Changes go through the inventory's setStack and are
 * rolled back the same way on abort; markDirty runs once the outer transaction commits.
 * Insertion respects isValid and the inventory's and item's max counts; with a side, a
 * SidedInventory (class_1278) also limits the slots to getAvailableSlots(side), and each slot
 * to canInsert / canExtract from that side.
 */
public interface InventoryStorage extends Storage<ItemVariant> {
    /** The storage of the inventory, seen from the side (null: all slots, no side rules). */
    static InventoryStorage of(class_1263 inventory, @Nullable class_2350 direction) {
        InventoryWrapper base;
        synchronized (InventoryWrapper.WRAPPERS) {
            base = InventoryWrapper.WRAPPERS.computeIfAbsent(inventory, InventoryWrapper::new);
        }
        if (direction != null && inventory instanceof class_1278 sided) return new SidedInventoryWrapper(base, sided, direction);
        return base;
    }

    /** The slots of this view, in order. */
    List<SingleSlotStorage<ItemVariant>> getSlots();

    /** Fills the slots of this view in order. */
    @Override
    default long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long inserted = 0;
        for (SingleSlotStorage<ItemVariant> slot : getSlots()) {
            if (inserted >= maxAmount) break;
            inserted += slot.insert(resource, maxAmount - inserted, transaction);
        }
        return inserted;
    }

    /** Empties the slots of this view in order. */
    @Override
    default long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long extracted = 0;
        for (SingleSlotStorage<ItemVariant> slot : getSlots()) {
            if (extracted >= maxAmount) break;
            extracted += slot.extract(resource, maxAmount - extracted, transaction);
        }
        return extracted;
    }

    @Override
    default Iterator<StorageView<ItemVariant>> iterator() {
        return new ArrayList<StorageView<ItemVariant>>(getSlots()).iterator();
    }

    /** The slot at the given index of this view (for the unsided view: the inventory slot). */
    default SingleSlotStorage<ItemVariant> getSlot(int slot) {
        return getSlots().get(slot);
    }
}

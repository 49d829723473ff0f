package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1278;
import net.minecraft.class_2350;

/**
 * Stand-in internals of InventoryStorage: a SidedInventory seen from one side. Only the slots of
 * getAvailableSlots(side) are visible; each takes items only when canInsert allows and gives them
 * only when canExtract allows. Changes go through the shared unsided slots.
 */
final class SidedInventoryWrapper implements InventoryStorage {
    private final InventoryWrapper base;
    private final class_1278 inventory;
    private final class_2350 side;

    SidedInventoryWrapper(InventoryWrapper base, class_1278 inventory, class_2350 side) {
        this.base = base;
        this.inventory = inventory;
        this.side = side;
    }

    @Override
    public List<SingleSlotStorage<ItemVariant>> getSlots() {
        int[] available = inventory.method_5494(side);
        List<SingleSlotStorage<ItemVariant>> list = new ArrayList<>(available.length);
        for (int index : available) list.add(new SidedSlot(base.slot(index)));
        return list;
    }

    @Override
    public String toString() {
        return "InventoryStorage[" + inventory + ", " + side + "]";
    }

    /** A slot seen from the side: canInsert / canExtract gate the shared slot. */
    private final class SidedSlot implements SingleSlotStorage<ItemVariant> {
        private final InventoryWrapper.Slot slot;

        SidedSlot(InventoryWrapper.Slot slot) {
            this.slot = slot;
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || !inventory.method_5492(slot.index, resource.toStack(), side)) return 0;
            return slot.insert(resource, maxAmount, transaction);
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || !resource.matches(slot.stack())) return 0;
            if (!inventory.method_5493(slot.index, slot.stack(), side)) return 0;
            return slot.extract(resource, maxAmount, transaction);
        }

        @Override public boolean isResourceBlank() { return slot.isResourceBlank(); }
        @Override public ItemVariant getResource() { return slot.getResource(); }
        @Override public long getAmount() { return slot.getAmount(); }
        @Override public long getCapacity() { return slot.getCapacity(); }
    }
}

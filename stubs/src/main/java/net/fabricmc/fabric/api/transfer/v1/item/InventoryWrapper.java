package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1263;
import net.minecraft.class_1799;

/**
 * Stand-in internals of InventoryStorage: the unsided view of one inventory. There is one per
 * inventory, so all views of an inventory share the same slot participants.
 */
final class InventoryWrapper implements InventoryStorage {
    static final Map<class_1263, InventoryWrapper> WRAPPERS = new WeakHashMap<>();

    final class_1263 inventory;
    private final List<Slot> slots = new ArrayList<>();

    InventoryWrapper(class_1263 inventory) {
        this.inventory = inventory;
    }

    /** The slot participant of an inventory index. */
    Slot slot(int index) {
        while (slots.size() <= index) slots.add(new Slot(slots.size()));
        return slots.get(index);
    }

    @Override
    public List<SingleSlotStorage<ItemVariant>> getSlots() {
        int size = inventory.method_5439();
        List<SingleSlotStorage<ItemVariant>> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(slot(i));
        return list;
    }

    @Override
    public SingleSlotStorage<ItemVariant> getSlot(int index) {
        if (index < 0 || index >= inventory.method_5439()) throw new IndexOutOfBoundsException("Slot " + index);
        return slot(index);
    }

    @Override
    public String toString() {
        return "InventoryStorage[" + inventory + "]";
    }

    /** One inventory slot as a storage; a snapshot is a copy of the slot's stack. */
    final class Slot extends SnapshotParticipant<class_1799> implements SingleSlotStorage<ItemVariant> {
        final int index;

        Slot(int index) {
            this.index = index;
        }

        class_1799 stack() {
            return inventory.method_5438(index);
        }

        /** How many of the variant this slot may hold. */
        long capacityFor(ItemVariant variant) {
            return variant.isBlank() ? inventory.method_5444() : inventory.method_58350(variant.toStack());
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            // A blank resource or a negative amount gives 0 here and in extract; Fabric API throws
            // on both.
            if (resource.isBlank() || maxAmount <= 0) return 0;
            class_1799 current = stack();
            if (!current.method_7960() && !resource.matches(current)) return 0;
            if (!inventory.method_5437(index, resource.toStack())) return 0;
            long room = capacityFor(resource) - current.method_7947();
            int n = (int) Math.min(maxAmount, room);
            if (n <= 0) return 0;
            updateSnapshots(transaction);
            inventory.method_5447(index, current.method_7960() ? resource.toStack(n) : current.method_46651(current.method_7947() + n));
            return n;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || maxAmount <= 0) return 0;
            class_1799 current = stack();
            if (current.method_7960() || !resource.matches(current)) return 0;
            int n = (int) Math.min(maxAmount, current.method_7947());
            updateSnapshots(transaction);
            int left = current.method_7947() - n;
            inventory.method_5447(index, left == 0 ? class_1799.field_8037 : current.method_46651(left));
            return n;
        }

        @Override
        public boolean isResourceBlank() {
            return stack().method_7960();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(stack());
        }

        @Override
        public long getAmount() {
            return stack().method_7947();
        }

        @Override
        public long getCapacity() {
            return capacityFor(getResource());
        }

        @Override
        protected class_1799 createSnapshot() {
            return stack().method_7972();
        }

        @Override
        protected void readSnapshot(class_1799 snapshot) {
            inventory.method_5447(index, snapshot);
        }

        @Override
        protected void onFinalCommit() {
            // markDirty runs once for each slot changed in the transaction; Fabric API marks the
            // inventory dirty once per transaction.
            inventory.method_5431();
        }

        @Override
        public String toString() {
            return "InventoryStorage.Slot[" + index + " of " + inventory + "]";
        }
    }
}

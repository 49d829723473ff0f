package net.fabricmc.fabric.api.transfer.v1.context;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1799;

/**
 * Stand-in for Fabric API's ContainerItemContext: where an item stack lives (a slot), so an item
 * API can read the stack and replace it, e.g. swap a charged copy in, within a transaction.
 */
public interface ContainerItemContext {
    /** A context that only reads the stack: inserts and extracts succeed but change nothing. */
    static ContainerItemContext withConstant(class_1799 stack) {
        return withConstant(ItemVariant.of(stack), stack.method_7947());
    }

    /** A context that only reads the variant and amount: inserts and extracts succeed but change nothing. */
    static ContainerItemContext withConstant(ItemVariant variant, long amount) {
        SingleSlotStorage<ItemVariant> constant = new SingleSlotStorage<>() {
            @Override
            public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                return Math.max(0, maxAmount);
            }

            @Override
            public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                return resource.equals(variant) ? Math.max(0, Math.min(maxAmount, amount)) : 0;
            }

            @Override public boolean isResourceBlank() { return variant.isBlank(); }
            @Override public ItemVariant getResource() { return variant; }
            @Override public long getAmount() { return amount; }
            @Override public long getCapacity() { return amount; }
        };
        return new ContainerItemContext() {
            @Override public SingleSlotStorage<ItemVariant> getMainSlot() { return constant; }
            @Override public long insertOverflow(ItemVariant resource, long maxAmount, TransactionContext transaction) { return Math.max(0, maxAmount); }
        };
    }

    /** A context backed by one slot storage, e.g. InventoryStorage.of(inv, null).getSlot(i); no overflow. */
    static ContainerItemContext ofSingleSlot(SingleSlotStorage<ItemVariant> slot) {
        return new ContainerItemContext() {
            @Override public SingleSlotStorage<ItemVariant> getMainSlot() { return slot; }
            @Override public long insertOverflow(ItemVariant resource, long maxAmount, TransactionContext transaction) { return 0; }
        };
    }

    /** The slot holding the stack. */
    SingleSlotStorage<ItemVariant> getMainSlot();

    /** Puts items that do not fit in the main slot somewhere else; returns how many were taken. */
    long insertOverflow(ItemVariant resource, long maxAmount, TransactionContext transaction);

    /** Slots other than the main one that the context may fill. */
    default List<SingleSlotStorage<ItemVariant>> getAdditionalSlots() {
        return List.of();
    }

    default ItemVariant getItemVariant() {
        return getMainSlot().getResource();
    }

    default long getAmount() {
        return getMainSlot().getAmount();
    }

    /** Inserts into the main slot, then the additional slots, then the overflow. */
    default long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long inserted = getMainSlot().insert(resource, maxAmount, transaction);
        for (SingleSlotStorage<ItemVariant> slot : getAdditionalSlots()) {
            if (inserted >= maxAmount) break;
            inserted += slot.insert(resource, maxAmount - inserted, transaction);
        }
        if (inserted < maxAmount) inserted += insertOverflow(resource, maxAmount - inserted, transaction);
        return inserted;
    }

    /** Extracts from the main slot. */
    default long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        return getMainSlot().extract(resource, maxAmount, transaction);
    }

    /**
     * Replaces up to maxAmount items of the current variant by as many of newVariant. Either all
     * extracted items are replaced or nothing changes; returns the number exchanged.
     */
    default long exchange(ItemVariant newVariant, long maxAmount, TransactionContext transaction) {
        try (Transaction tx = transaction.openNested()) {
            long extracted = extract(getItemVariant(), maxAmount, tx);
            if (extracted > 0 && insert(newVariant, extracted, tx) == extracted) {
                tx.commit();
                return extracted;
            }
        }
        return 0;
    }
}

package net.neoforged.neoforge.transfer.item;

import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's WorldlyContainerWrapper: the slots of a sided container that a side
 * reaches (all slots for a null side), with its insert and extract checks. Each slot's stack is
 * journaled, and the container is marked changed when the root transaction commits.
 */
public class WorldlyContainerWrapper implements ResourceHandler<ItemResource> {
    private final class_1278 container;
    private final @Nullable class_2350 side;
    private final int[] slots;
    private final Slot[] journals;

    public WorldlyContainerWrapper(class_1278 container, @Nullable class_2350 side) {
        this.container = container;
        this.side = side;
        if (side != null) {
            slots = container.method_5494(side);
        } else {
            slots = new int[container.method_5439()];
            for (int i = 0; i < slots.length; i++) slots[i] = i;
        }
        journals = new Slot[slots.length];
        for (int i = 0; i < slots.length; i++) journals[i] = new Slot(slots[i]);
    }

    @Override
    public int size() {
        return slots.length;
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.method_5438(slots[index]));
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.method_5438(slots[index]).method_7947();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.method_5444() : container.method_58350(resource.toStack());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        class_1799 stack = resource.toStack();
        return container.method_5437(slots[index], stack) && container.method_5492(slots[index], stack, side);
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        class_1799 held = container.method_5438(slots[index]);
        if (amount <= 0 || resource.isEmpty() || !(held.method_7960() || resource.matches(held)) || !isValid(index, resource)) return 0;
        int n = Math.min(amount, (int) getCapacityAsLong(index, resource) - held.method_7947());
        if (n <= 0) return 0;
        journals[index].updateSnapshots(transaction);
        container.method_5447(slots[index], resource.toStack(held.method_7947() + n));
        return n;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        class_1799 held = container.method_5438(slots[index]);
        if (amount <= 0 || held.method_7960() || !resource.matches(held)) return 0;
        if (side != null && !container.method_5493(slots[index], held, side)) return 0;
        int n = Math.min(amount, held.method_7947());
        journals[index].updateSnapshots(transaction);
        container.method_5447(slots[index], resource.toStack(held.method_7947() - n));
        return n;
    }

    private final class Slot extends SnapshotJournal<class_1799> {
        private final int slot;

        Slot(int slot) {
            this.slot = slot;
        }

        @Override
        protected class_1799 createSnapshot() {
            return container.method_5438(slot).method_7972();
        }

        @Override
        protected void revertToSnapshot(class_1799 snapshot) {
            container.method_5447(slot, snapshot);
        }

        @Override
        protected void onRootCommit(class_1799 original) {
            container.method_5431();
        }
    }
}

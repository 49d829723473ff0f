package net.neoforged.neoforge.transfer.item;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Stand-in for NeoForge's VanillaContainerWrapper: the slots of a container as an item handler,
 * with its insert check. Each slot's stack is journaled, and the container is marked changed when
 * the root transaction commits.
 */
public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    final class_1263 container;
    private final int[] slots;
    private final Slot[] journals;

    VanillaContainerWrapper(class_1263 container, int[] slots) {
        this.container = container;
        this.slots = slots;
        journals = new Slot[slots.length];
        for (int i = 0; i < slots.length; i++) journals[i] = new Slot(slots[i]);
    }

    /** Every slot of the container. */
    public static VanillaContainerWrapper of(class_1263 container) {
        return new VanillaContainerWrapper(container, allSlots(container));
    }

    static int[] allSlots(class_1263 container) {
        int[] slots = new int[container.method_5439()];
        for (int i = 0; i < slots.length; i++) slots[i] = i;
        return slots;
    }

    /** The container's slot behind an index. */
    int slot(int index) {
        return slots[index];
    }

    /** Whether the stack may leave the container's slot. */
    boolean canExtract(int slot, class_1799 held) {
        return true;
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
        return container.method_5437(slots[index], resource.toStack());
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
        if (amount <= 0 || held.method_7960() || !resource.matches(held) || !canExtract(slots[index], held)) return 0;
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

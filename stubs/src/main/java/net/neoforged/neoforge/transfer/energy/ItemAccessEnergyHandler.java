package net.neoforged.neoforge.transfer.energy;

import net.minecraft.class_9331;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Stand-in for NeoForge's ItemAccessEnergyHandler: each item's energy kept in an Integer data
 * component of the accessed items. It acts on every accessed item alike: the amount and capacity
 * are totals over their count, and an insert or extract moves the same amount, at most
 * {@code maxTransfer}, into or out of each item, so it moves a whole multiple of the count.
 */
public class ItemAccessEnergyHandler extends SnapshotJournal<Integer> implements EnergyHandler {
    private final ItemAccess access;
    private final class_9331<Integer> component;
    private final int capacity, maxTransfer;

    public ItemAccessEnergyHandler(ItemAccess access, class_9331<Integer> component, int capacity, int maxTransfer) {
        this.access = access;
        this.component = component;
        this.capacity = capacity;
        this.maxTransfer = maxTransfer;
    }

    @Override
    public long getAmountAsLong() {
        return (long) access.getAmount() * each();
    }

    @Override
    public long getCapacityAsLong() {
        return (long) access.getAmount() * capacity;
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        int count = access.getAmount();
        int n = count == 0 ? 0 : Math.min(amount / count, Math.min(maxTransfer, capacity - each()));
        if (n <= 0) return 0;
        set(each() + n, transaction);
        return n * count;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        int count = access.getAmount();
        int n = count == 0 ? 0 : Math.min(amount / count, Math.min(maxTransfer, each()));
        if (n <= 0) return 0;
        set(each() - n, transaction);
        return n * count;
    }

    /** The energy of one item. */
    private int each() {
        return access.stack().method_57825(component, 0);
    }

    private void set(int energy, TransactionContext transaction) {
        updateSnapshots(transaction);
        access.stack().method_57379(component, energy);
    }

    @Override
    protected Integer createSnapshot() {
        return each();
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        access.stack().method_57379(component, snapshot);
    }
}

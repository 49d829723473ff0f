package net.neoforged.neoforge.transfer.energy;

import net.minecraft.class_9331;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Stand-in for NeoForge's ItemAccessEnergyHandler: an item's energy kept in an Integer data
 * component of the accessed stack, moving at most {@code maxTransfer} per call.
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
        return access.stack().method_57825(component, 0);
    }

    @Override
    public long getCapacityAsLong() {
        return capacity;
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        int n = Math.min(amount, Math.min(maxTransfer, capacity - (int) getAmountAsLong()));
        if (n > 0) set((int) getAmountAsLong() + n, transaction);
        return Math.max(n, 0);
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        int n = Math.min(amount, Math.min(maxTransfer, (int) getAmountAsLong()));
        if (n > 0) set((int) getAmountAsLong() - n, transaction);
        return Math.max(n, 0);
    }

    private void set(int energy, TransactionContext transaction) {
        updateSnapshots(transaction);
        access.stack().method_57379(component, energy);
    }

    @Override
    protected Integer createSnapshot() {
        return (int) getAmountAsLong();
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        access.stack().method_57379(component, snapshot);
    }
}

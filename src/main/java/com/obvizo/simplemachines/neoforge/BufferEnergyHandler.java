/*
 * Exposes an EnergyBuffer's stored energy to NeoForge energy transfer, with separate flags that
 * switch insertion and extraction on or off and the buffer's maxIn and maxOut capping each call.
 * Before a call changes the energy, it records the current level as a snapshot, so a rolled-back
 * transaction restores it. buffer.changed() runs only when the root transaction commits with a
 * level different from where it started.
 */
package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * The NeoForge energy capability over an {@link EnergyBuffer}, with change
 * tracking: edits inside a transaction are logged (the snapshot is the energy
 * level) and reverted on rollback.
 */
public class BufferEnergyHandler extends SnapshotJournal<Integer> implements EnergyHandler {

    private final EnergyBuffer buffer;
    /**
     * When a flag is false, the matching insert or extract returns 0 and leaves the buffer
     * untouched.
     */
    private final boolean in, out;

    public BufferEnergyHandler(EnergyBuffer buffer) {
        this(buffer, true, true);
    }

    public BufferEnergyHandler(EnergyBuffer buffer, boolean in, boolean out) {
        this.buffer = buffer;
        this.in = in;
        this.out = out;
    }

    @Override
    public long getAmountAsLong() {
        return buffer.energy;
    }

    @Override
    public long getCapacityAsLong() {
        return buffer.capacity;
    }

    @Override
    public int insert(int amount, TransactionContext tx) {
        if (!in) return 0;
        // Example: capacity 1000, energy 900, amount 500, maxIn 200 gives min(100, 200) = 100.
        int n = Math.min(buffer.capacity - buffer.energy, Math.min(amount, buffer.maxIn));
        // A full buffer or a non-positive amount returns here, before anything is journaled.
        if (n <= 0) return 0;
        // Must run before the change so the snapshot holds the level from before this insert.
        updateSnapshots(tx);
        buffer.energy += n;
        return n;
    }

    public int extract(int amount, TransactionContext tx) {
        if (!out) return 0;
        int n = Math.min(buffer.energy, Math.min(amount, buffer.maxOut));
        if (n <= 0) return 0;
        updateSnapshots(tx);
        buffer.energy -= n;
        return n;
    }

    @Override
    protected Integer createSnapshot() {
        return buffer.energy;
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        buffer.energy = snapshot;
    }

    @Override
    protected void onRootCommit(Integer original) {
        // Net-zero edits, such as inserting 50 then extracting 50, do not trigger changed().
        if (buffer.energy != original) buffer.changed();
    }
}

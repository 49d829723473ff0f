package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * Stand-in for Fabric API's SnapshotParticipant: something whose state a transaction can roll
 * back. Before its first change in a transaction it calls updateSnapshots(tx), which keeps one
 * snapshot per nesting depth. On abort the snapshot is read back; on a nested commit it moves
 * to the parent (unless the parent already holds an older one); on the outer commit
 * onFinalCommit() runs once, after the transaction has closed.
 */
public abstract class SnapshotParticipant<T> implements TransactionContext.CloseCallback {
    private static final Object NONE = new Object();

    private final List<Object> snapshots = new ArrayList<>();

    /** The state to restore if the transaction is aborted. */
    protected abstract T createSnapshot();

    /** Restores a state made by createSnapshot(). */
    protected abstract void readSnapshot(T snapshot);

    /** A snapshot is no longer needed. */
    protected void releaseSnapshot(T snapshot) {}

    /** The outer transaction committed with changes of this participant in it. */
    protected void onFinalCommit() {}

    /** Call before changing state in the given transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.nestingDepth();
        while (snapshots.size() <= depth) snapshots.add(NONE);
        if (snapshots.get(depth) == NONE) {
            snapshots.set(depth, createSnapshot());
            transaction.addCloseCallback(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClose(TransactionContext transaction, TransactionContext.Result result) {
        int depth = transaction.nestingDepth();
        T snapshot = (T) snapshots.set(depth, NONE);
        if (result.wasAborted()) {
            readSnapshot(snapshot);
            releaseSnapshot(snapshot);
        } else if (depth > 0) {
            if (snapshots.get(depth - 1) == NONE) {
                snapshots.set(depth - 1, snapshot);
                transaction.getOpenTransaction(depth - 1).addCloseCallback(this);
            } else {
                releaseSnapshot(snapshot);
            }
        } else {
            releaseSnapshot(snapshot);
            transaction.addOuterCloseCallback(r -> onFinalCommit());
        }
    }
}

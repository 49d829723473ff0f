package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NeoForge's SnapshotJournal: a handler's state journaled per transaction depth. The
 * first change in a transaction takes a snapshot; an abort reverts to it, a nested commit hands it
 * to the parent (unless the parent has one already), and the root's commit calls onRootCommit with
 * the state from before the root transaction.
 */
public abstract class SnapshotJournal<T> {
    private final List<T> snapshots = new ArrayList<>();
    private T original;

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    /** Call before each change: the first one in {@code tx} is snapshotted. */
    public void updateSnapshots(TransactionContext tx) {
        Transaction t = (Transaction) tx;
        while (snapshots.size() <= t.depth) snapshots.add(null);
        if (snapshots.get(t.depth) == null) {
            snapshots.set(t.depth, createSnapshot());
            t.journals.add(this);
        }
    }

    void close(Transaction tx, boolean committed) {
        T snapshot = snapshots.set(tx.depth, null);
        if (!committed) {
            revertToSnapshot(snapshot);
        } else if (tx.depth > 0) {
            Transaction parent = Transaction.getCurrentOpenedTransaction();
            if (snapshots.get(tx.depth - 1) == null) {
                snapshots.set(tx.depth - 1, snapshot);
                parent.journals.add(this);
            }
        } else {
            original = snapshot;
        }
    }

    void rootCommitted() {
        onRootCommit(original);
        original = null;
    }
}

package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's Transaction: one open transaction per depth on the calling thread. Closing
 * without {@link #commit} aborts it: every journal it touched reverts. A nested commit hands the
 * changes to the parent; the root's commit keeps them.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<List<Transaction>> OPEN = ThreadLocal.withInitial(ArrayList::new);

    final int depth;
    final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean committed, closed;

    private Transaction(int depth) {
        this.depth = depth;
    }

    /** Opens the outermost transaction; none may be open on this thread. */
    public static Transaction openRoot() {
        return open(null);
    }

    /** Opens a transaction nested in {@code parent}, the innermost open one (null: a root). */
    public static Transaction open(@Nullable TransactionContext parent) {
        List<Transaction> open = OPEN.get();
        if (parent != (open.isEmpty() ? null : open.get(open.size() - 1)))
            throw new IllegalStateException("a transaction may only be opened in the innermost open one");
        Transaction tx = new Transaction(open.size());
        open.add(tx);
        return tx;
    }

    /** The innermost open transaction of this thread, or null. */
    public static @Nullable Transaction getCurrentOpenedTransaction() {
        List<Transaction> open = OPEN.get();
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** Keeps what was done in this transaction and closes it. */
    public void commit() {
        committed = true;
        close();
    }

    /** Closes it; without a commit its changes are rolled back. */
    @Override
    public void close() {
        if (closed) return;
        List<Transaction> open = OPEN.get();
        if (open.get(open.size() - 1) != this) throw new IllegalStateException("a nested transaction is still open");
        open.remove(open.size() - 1);
        closed = true;
        for (int i = journals.size() - 1; i >= 0; i--) journals.get(i).close(this, committed);
        if (depth == 0 && committed) for (SnapshotJournal<?> j : journals) j.rootCommitted();
    }
}

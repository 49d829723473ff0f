package net.fabricmc.fabric.api.transfer.v1.transaction;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's Transaction. Transactions are kept per thread as a stack: the outer
 * one at depth 0, each nested one above it. Closing without commit() aborts. On close the
 * transaction's close callbacks run (participants roll back on abort, or hand their snapshot to
 * the parent on a nested commit); after the outer one closes, the outer close callbacks run.
 */
public interface Transaction extends AutoCloseable, TransactionContext {
    /** Opens the outer transaction; fails if this thread already has one open. */
    static Transaction openOuter() {
        TransactionStack stack = TransactionStack.current();
        if (!stack.isEmpty()) throw new IllegalStateException("An outer transaction is already open on this thread");
        return stack.push();
    }

    /** Opens a transaction nested in the given one, or an outer transaction when it is null. */
    static Transaction openNested(@Nullable TransactionContext maybeParent) {
        return maybeParent == null ? openOuter() : maybeParent.openNested();
    }

    /** The innermost open transaction of this thread (null when none, or while it is closing). */
    static @Nullable TransactionContext getCurrentUnsafe() {
        return TransactionStack.current().innermostUsable();
    }

    /** Closes this transaction, keeping its changes (for the parent, or for good if outer). */
    void commit();

    /** Aborts, unless commit() or abort() was already called. */
    @Override
    void close();
}

package net.fabricmc.fabric.api.transfer.v1.transaction;

/**
 * Stand-in for Fabric API's TransactionContext: an open transaction as seen by participants,
 * which open nested transactions and register callbacks run when it closes.
 */
public interface TransactionContext {
    /** Opens a transaction nested in this one; this must be the innermost open transaction. */
    Transaction openNested();

    /** 0 for the outer transaction, 1 for a transaction nested in it, and so on. */
    int nestingDepth();

    /** The open transaction at the given depth, from 0 up to this one's depth. */
    Transaction getOpenTransaction(int nestingDepth);

    /** Runs the callback when this transaction closes (latest registered runs first). */
    void addCloseCallback(CloseCallback closeCallback);

    /** Runs the callback once the outer transaction has closed, in registration order. */
    void addOuterCloseCallback(OuterCloseCallback outerCloseCallback);

    enum Result {
        ABORTED,
        COMMITTED;

        public boolean wasAborted() {
            return this == ABORTED;
        }
    }

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }
}

/*
 * Keeps each thread's open transactions in a list indexed by depth, so push() gives a new one the
 * depth of the current list size. A transaction may nest or end only while it is the top entry.
 * end() marks it closing, runs its close callbacks newest first, pops it, and, for depth 0 only,
 * then runs the outer callbacks.
 */
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

/** Stand-in internals: the open transactions of one thread, outer first. */
final class TransactionStack {
    private static final ThreadLocal<TransactionStack> CURRENT = ThreadLocal.withInitial(TransactionStack::new);

    private final List<Tx> open = new ArrayList<>();

    static TransactionStack current() {
        return CURRENT.get();
    }

    boolean isEmpty() {
        return open.isEmpty();
    }

    Tx push() {
        Tx tx = new Tx(this, open.size());
        open.add(tx);
        return tx;
    }

    TransactionContext innermostUsable() {
        if (open.isEmpty()) return null;
        Tx top = open.get(open.size() - 1);
        return top.closing ? null : top;
    }

    private static final class Tx implements Transaction {
        private final TransactionStack stack;
        private final int depth;
        private boolean closed;
        private boolean closing;
        private final List<CloseCallback> closeCallbacks = new ArrayList<>();
        private List<OuterCloseCallback> outerCallbacks;

        Tx(TransactionStack stack, int depth) {
            this.stack = stack;
            this.depth = depth;
        }

        private void checkUsable() {
            if (closed || closing) throw new IllegalStateException("Transaction at depth " + depth + " is not open");
            if (stack.open.get(stack.open.size() - 1) != this)
                throw new IllegalStateException("Transaction at depth " + depth + " is not the innermost open transaction");
        }

        @Override
        public Transaction openNested() {
            checkUsable();
            return stack.push();
        }

        @Override
        public int nestingDepth() {
            return depth;
        }

        @Override
        public Transaction getOpenTransaction(int nestingDepth) {
            if (nestingDepth < 0 || nestingDepth > depth || closed)
                throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
            return stack.open.get(nestingDepth);
        }

        @Override
        public void addCloseCallback(CloseCallback closeCallback) {
            if (closed || closing) throw new IllegalStateException("Transaction at depth " + depth + " is not open");
            closeCallbacks.add(closeCallback);
        }

        @Override
        public void addOuterCloseCallback(OuterCloseCallback outerCloseCallback) {
            if (closed) throw new IllegalStateException("Transaction at depth " + depth + " is closed");
            Tx outer = stack.open.get(0);
            if (outer.outerCallbacks == null) outer.outerCallbacks = new ArrayList<>();
            outer.outerCallbacks.add(outerCloseCallback);
        }

        @Override
        public void commit() {
            end(Result.COMMITTED);
        }

        @Override
        public void close() {
            if (!closed) end(Result.ABORTED);
        }

        private void end(Result result) {
            checkUsable();
            closing = true;
            try {
                // Latest first, so changes are undone in the reverse order they were made.
                for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, result);
            } finally {
                closeCallbacks.clear();
                stack.open.remove(stack.open.size() - 1);
                closed = true;
            }
            if (depth == 0 && outerCallbacks != null) {
                // Index loop: callbacks may add more while they run.
                for (int i = 0; i < outerCallbacks.size(); i++) outerCallbacks.get(i).afterOuterClose(result);
                outerCallbacks = null;
            }
        }

        @Override
        public String toString() {
            return "Transaction[depth=" + depth + (closed ? ", closed" : "") + "]";
        }
    }
}

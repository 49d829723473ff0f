package net.neoforged.neoforge.transfer;

import java.util.function.Predicate;

import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.resource.ResourceStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/** Stand-in for NeoForge's ResourceHandlerUtil: moves between two handlers in one transaction. */
public final class ResourceHandlerUtil {
    /**
     * Moves up to {@code amount} of the items the filter accepts, slot by slot of the source; each
     * goes first into destination slots already holding it, then into the others. Returns the
     * count moved.
     */
    public static int moveStacking(ResourceHandler<ItemResource> from, ResourceHandler<ItemResource> to,
            Predicate<ItemResource> filter, int amount, @Nullable TransactionContext transaction) {
        int moved = 0;
        try (Transaction tx = Transaction.open(transaction)) {
            for (int i = 0; i < from.size() && moved < amount; i++) {
                ItemResource r = from.getResource(i);
                if (r.isEmpty() || !filter.test(r)) continue;
                moved += move(from, i, to, r, amount - moved, tx, true);
            }
            tx.commit();
        }
        return moved;
    }

    /** Moves up to {@code amount} of the first resource the filter accepts that moves at all; null when none moved. */
    public static <T extends Resource> @Nullable ResourceStack<T> moveFirst(ResourceHandler<T> from, ResourceHandler<T> to,
            Predicate<T> filter, int amount, @Nullable TransactionContext transaction) {
        try (Transaction tx = Transaction.open(transaction)) {
            for (int i = 0; i < from.size(); i++) {
                T r = from.getResource(i);
                if (r.isEmpty() || !filter.test(r)) continue;
                int n = move(from, i, to, r, amount, tx, false);
                if (n > 0) {
                    tx.commit();
                    return new ResourceStack<>(r, n);
                }
            }
        }
        return null;
    }

    /** What the source slot can give, the destination takes, and then exactly that leaves the source. */
    private static <T extends Resource> int move(ResourceHandler<T> from, int index, ResourceHandler<T> to, T r, int amount,
            Transaction tx, boolean stacking) {
        int can;
        try (Transaction probe = Transaction.open(tx)) {
            can = from.extract(index, r, amount, probe);
        }
        if (can <= 0) return 0;
        int in = 0;
        if (stacking) for (int j = 0; j < to.size() && in < can; j++) {
            if (r.equals(to.getResource(j))) in += to.insert(j, r, can - in, tx);
        }
        in += to.insert(r, can - in, tx);
        int out = from.extract(index, r, in, tx);
        if (out != in) throw new IllegalStateException("source gave " + out + " of " + in + " it offered");
        return in;
    }
}

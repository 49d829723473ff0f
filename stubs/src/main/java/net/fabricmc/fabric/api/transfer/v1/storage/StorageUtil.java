package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import org.jspecify.annotations.Nullable;

/** Stand-in for Fabric API's StorageUtil: helpers over storages. */
public final class StorageUtil {
    /**
     * Moves up to maxAmount of resources passing the filter from one storage to the other, view
     * by view: for each stored resource, as much as the source gives and the target takes.
     * Runs in a transaction nested in the given one (or an outer one when null), committed at
     * the end; returns the amount moved.
     */
    public static <T> long move(@Nullable Storage<T> from, @Nullable Storage<T> to, Predicate<T> filter,
                                long maxAmount, @Nullable TransactionContext transaction) {
        if (from == null || to == null || maxAmount <= 0) return 0;
        if (!from.supportsExtraction() || !to.supportsInsertion()) return 0;
        long moved = 0;
        try (Transaction tx = Transaction.openNested(transaction)) {
            List<StorageView<T>> views = new ArrayList<>();
            for (StorageView<T> view : from) views.add(view);
            for (StorageView<T> view : views) {
                if (moved >= maxAmount) break;
                if (view.isResourceBlank() || view.getAmount() <= 0) continue;
                T resource = view.getResource();
                if (!filter.test(resource)) continue;
                long offered;
                try (Transaction sim = tx.openNested()) {
                    offered = view.extract(resource, maxAmount - moved, sim);
                }
                if (offered <= 0) continue;
                try (Transaction step = tx.openNested()) {
                    long accepted = to.insert(resource, offered, step);
                    if (accepted > 0 && view.extract(resource, accepted, step) == accepted) {
                        step.commit();
                        moved += accepted;
                    }
                }
            }
            tx.commit();
        }
        return moved;
    }

    /** How much of the resource the storage would take, without changing anything. */
    public static <T> long simulateInsert(Storage<T> storage, T resource, long maxAmount, @Nullable TransactionContext transaction) {
        try (Transaction tx = Transaction.openNested(transaction)) {
            return storage.insert(resource, maxAmount, tx);
        }
    }

    /** The first resource the storage holds a positive amount of, or null. */
    public static <T> @Nullable T findStoredResource(@Nullable Storage<T> storage) {
        return findStoredResource(storage, r -> true);
    }

    /** The first resource passing the filter that the storage holds a positive amount of, or null. */
    public static <T> @Nullable T findStoredResource(@Nullable Storage<T> storage, Predicate<T> filter) {
        if (storage == null) return null;
        for (StorageView<T> view : storage) {
            if (!view.isResourceBlank() && view.getAmount() > 0 && filter.test(view.getResource())) return view.getResource();
        }
        return null;
    }
}

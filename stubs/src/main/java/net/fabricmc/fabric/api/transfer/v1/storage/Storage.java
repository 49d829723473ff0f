package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.Collections;
import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * Stand-in for Fabric API's Storage: something resources are inserted into and extracted from,
 * inside a transaction, and whose contents are listed as views.
 */
public interface Storage<T> extends Iterable<StorageView<T>> {
    /** The one empty storage: takes and gives nothing. */
    @SuppressWarnings("unchecked")
    static <T> Storage<T> empty() {
        return (Storage<T>) EmptyStorage.INSTANCE;
    }

    default boolean supportsInsertion() {
        return true;
    }

    /** Inserts up to maxAmount; returns how much was inserted. */
    long insert(T resource, long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    /** Extracts up to maxAmount; returns how much was extracted. */
    long extract(T resource, long maxAmount, TransactionContext transaction);

    /** The views of this storage's contents. */
    @Override
    Iterator<StorageView<T>> iterator();

    /** Stand-in internals: the storage behind Storage.empty(). */
    final class EmptyStorage implements Storage<Object> {
        static final EmptyStorage INSTANCE = new EmptyStorage();

        private EmptyStorage() {}

        @Override public boolean supportsInsertion() { return false; }
        @Override public long insert(Object resource, long maxAmount, TransactionContext transaction) { return 0; }
        @Override public boolean supportsExtraction() { return false; }
        @Override public long extract(Object resource, long maxAmount, TransactionContext transaction) { return 0; }
        @Override public Iterator<StorageView<Object>> iterator() { return Collections.emptyIterator(); }
        @Override public String toString() { return "Storage.empty()"; }
    }
}

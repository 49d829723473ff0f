package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Stand-in for Fabric API's StorageView: one stored resource and its amount, e.g. a slot. */
public interface StorageView<T> {
    /** Extracts up to maxAmount of the resource from this view; returns how much was taken. */
    long extract(T resource, long maxAmount, TransactionContext transaction);

    boolean isResourceBlank();

    T getResource();

    long getAmount();

    long getCapacity();
}

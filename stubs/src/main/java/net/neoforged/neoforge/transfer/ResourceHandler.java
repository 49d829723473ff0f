package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Stand-in for NeoForge's ResourceHandler: indexed slots of a resource, changed inside transactions. */
public interface ResourceHandler<T extends Resource> {
    int size();

    T getResource(int index);

    long getAmountAsLong(int index);

    long getCapacityAsLong(int index, T resource);

    boolean isValid(int index, T resource);

    /** Inserts up to {@code amount} into the slot; returns how much went in. */
    int insert(int index, T resource, int amount, TransactionContext transaction);

    /** Extracts up to {@code amount} from the slot; returns how much came out. */
    int extract(int index, T resource, int amount, TransactionContext transaction);

    /** Inserts into the slots in order. */
    default int insert(T resource, int amount, TransactionContext transaction) {
        int done = 0;
        for (int i = 0; i < size() && done < amount; i++) done += insert(i, resource, amount - done, transaction);
        return done;
    }
}

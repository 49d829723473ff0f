package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Stand-in for NeoForge's EnergyHandler: stored energy, moved inside transactions. */
public interface EnergyHandler {
    long getAmountAsLong();

    long getCapacityAsLong();

    /** Inserts up to {@code amount}; returns how much went in. */
    int insert(int amount, TransactionContext transaction);

    /** Extracts up to {@code amount}; returns how much came out. */
    int extract(int amount, TransactionContext transaction);
}

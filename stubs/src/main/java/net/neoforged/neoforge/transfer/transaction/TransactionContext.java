package net.neoforged.neoforge.transfer.transaction;

/** Stand-in for NeoForge's TransactionContext: an open transaction, as handed to the handlers. */
public interface TransactionContext {
}

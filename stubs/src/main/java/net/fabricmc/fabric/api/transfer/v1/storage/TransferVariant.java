package net.fabricmc.fabric.api.transfer.v1.storage;

/**
 * Stand-in for Fabric API's TransferVariant: an immutable resource kind (an item or a fluid
 * with its components), without an amount. The blank variant stands for "nothing".
 */
public interface TransferVariant<O> {
    boolean isBlank();
}

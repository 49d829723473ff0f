package net.neoforged.neoforge.transfer.resource;

/** Stand-in for NeoForge's Resource: an immutable kind of thing handlers hold (an item or a fluid, with components). */
public interface Resource {
    boolean isEmpty();
}

package net.neoforged.neoforge.capabilities;

import org.jspecify.annotations.Nullable;

/** Stand-in for NeoForge's ICapabilityProvider: the capability an object (block entity, item stack) gives; null for none. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable T getCapability(O object, C context);
}

package net.neoforged.neoforge.common.extensions;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/** Stand-in for NeoForge's ILevelExtension: the capability lookups NeoForge adds to every level. */
public interface ILevelExtension {
    /** The capability of the block at {@code pos} for the context, or null. */
    default <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, class_2338 pos, C context) {
        return capability.getCapability((class_1937) this, pos, null, null, context);
    }

    /** Drops cached capabilities at pos; nothing is cached here, so lookups always ask the providers. */
    default void invalidateCapabilities(class_2338 pos) {
    }
}

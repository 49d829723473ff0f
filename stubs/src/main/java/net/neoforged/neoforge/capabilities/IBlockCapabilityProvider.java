package net.neoforged.neoforge.capabilities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import org.jspecify.annotations.Nullable;

/** Stand-in for NeoForge's IBlockCapabilityProvider: the capability a block gives at a position; null for none. */
@FunctionalInterface
public interface IBlockCapabilityProvider<T, C> {
    @Nullable T getCapability(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, C context);
}

package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.neoforged.neoforge.fluids.FluidStack;

/** Stand-in for NeoForge's FluidUtil: the fluid an item holds; here a filled bucket's (1000 mB). */
public final class FluidUtil {
    public static FluidStack getFirstStackContained(class_1799 stack) {
        return stack.method_7909() instanceof class_1755 bucket ? new FluidStack(bucket.field_7905, 1000) : FluidStack.EMPTY;
    }
}

package net.neoforged.neoforge.fluids;

import net.minecraft.class_3611;
import net.minecraft.class_3612;

/** Stand-in for NeoForge's FluidStack: an amount of a fluid, in millibuckets. */
public record FluidStack(class_3611 getFluid, int getAmount) {
    public static final FluidStack EMPTY = new FluidStack(class_3612.field_15906, 0);

    public boolean isEmpty() {
        return getAmount <= 0 || getFluid == class_3612.field_15906;
    }
}

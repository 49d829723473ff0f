package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.neoforged.neoforge.transfer.resource.Resource;

/** Stand-in for NeoForge's FluidResource: a fluid without an amount (components: none here). */
public record FluidResource(class_3611 getFluid) implements Resource {
    public static final FluidResource EMPTY = new FluidResource(class_3612.field_15906);

    public static FluidResource of(class_3611 fluid) {
        return fluid == class_3612.field_15906 ? EMPTY : new FluidResource(fluid);
    }

    @Override
    public boolean isEmpty() {
        return getFluid == class_3612.field_15906;
    }

    /**
     * Fixed at true: unlike NeoForge's, this resource never holds a component patch.
     */
    public boolean isComponentsPatchEmpty() {
        return true;
    }
}

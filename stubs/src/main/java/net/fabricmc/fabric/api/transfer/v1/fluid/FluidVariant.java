package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Objects;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_9326;

/**
 * Stand-in for Fabric API's FluidVariant: a fluid with its component changes, without an
 * amount. The empty fluid (class_3612.field_15906) is the blank variant.
 */
public final class FluidVariant implements TransferVariant<class_3611> {
    private final class_3611 fluid;
    private final class_9326 components;

    private FluidVariant(class_3611 fluid, class_9326 components) {
        this.fluid = fluid;
        this.components = components;
    }

    public static FluidVariant blank() {
        return new FluidVariant(class_3612.field_15906, class_9326.field_49588);
    }

    public static FluidVariant of(class_3611 fluid) {
        return of(fluid, class_9326.field_49588);
    }

    /**
     * No null or flowing-fluid check here; Fabric API rejects null arguments and does not keep a
     * flowing fluid as given.
     */
    public static FluidVariant of(class_3611 fluid, class_9326 components) {
        if (fluid == class_3612.field_15906) return blank();
        return new FluidVariant(fluid, components);
    }

    @Override
    public boolean isBlank() {
        return fluid == class_3612.field_15906;
    }

    public class_3611 getFluid() {
        return fluid;
    }

    /** Whether this variant's component changes are the given ones. */
    public boolean componentsMatch(class_9326 other) {
        return components.equals(other);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FluidVariant v && v.fluid == fluid && v.components.equals(components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(fluid), components);
    }

    @Override
    public String toString() {
        return "FluidVariant{" + fluid + "}";
    }
}

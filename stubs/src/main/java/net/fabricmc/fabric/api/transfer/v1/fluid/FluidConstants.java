package net.fabricmc.fabric.api.transfer.v1.fluid;

/** Stand-in for Fabric API's FluidConstants: fluid amounts in droplets (81000 per bucket). */
public final class FluidConstants {
    public static final long BUCKET = 81000;
}

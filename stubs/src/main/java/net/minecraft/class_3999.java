package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ParticleTextureSheet (intermediary class_3999): how a particle is drawn. */
public final class class_3999 {
    /** PARTICLE_SHEET_OPAQUE */
    public static final class_3999 field_17828 = new class_3999();
}

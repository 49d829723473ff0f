package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ParticleTextureSheet (intermediary class_3999): how a particle is drawn. Stand-in
 * extra: {@code layer}, the buffer its particles are drawn into.
 */
public final class class_3999 {
    /** TERRAIN_SHEET */
    public static final class_3999 field_17827 = new class_3999("terrain_sheet");
    /** PARTICLE_SHEET_OPAQUE */
    public static final class_3999 field_17828 = new class_3999("particle_sheet_opaque");

    public final class_1921 layer;

    private class_3999(String name) {
        this.layer = new class_1921(name);
    }
}

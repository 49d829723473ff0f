package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpriteAtlasTexture (intermediary class_1059). */
public final class class_1059 {
    /** BLOCK_ATLAS_TEXTURE */
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    /** Stand-in extra: the particle atlas. */
    public static final class_2960 PARTICLE_ATLAS = class_2960.method_60656("textures/atlas/particles.png");
}

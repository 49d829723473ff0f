package net.minecraft;

/** Stand-in for Minecraft 1.21.1's OverlayTexture (intermediary class_4608). */
public final class class_4608 {
    /** DEFAULT_UV: no overlay. */
    public static final int field_21444 = 10 << 16;
}

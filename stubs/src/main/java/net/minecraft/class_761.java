package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldRenderer (intermediary class_761). */
public class class_761 {
    /** getLightmapCoordinates: full sky light where the sky is visible, and the block's own light. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        int block = world.method_8320(pos).method_26213();
        int sky = world.method_8311(pos) ? 15 : 0;
        return sky << 20 | block << 4;
    }
}

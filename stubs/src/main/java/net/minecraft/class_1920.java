package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRenderView (intermediary class_1920): a block view that knows about the sky. */
public interface class_1920 extends class_1922 {
    /** isSkyVisible: no non-air block above the position. */
    boolean method_8311(class_2338 pos);
}

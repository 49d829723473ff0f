package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RenderLayers (intermediary class_4696): the layer an item draws in. */
public final class class_4696 {
    /** getItemLayer: items draw translucent. */
    public static class_1921 method_23678(class_1799 stack, boolean direct) {
        return class_4722.method_24076();
    }
}

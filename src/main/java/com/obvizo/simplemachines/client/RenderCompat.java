package com.obvizo.simplemachines.client;

import net.minecraft.class_1920;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_4587;
import net.minecraft.class_4722;
import net.minecraft.class_761;

import org.joml.Quaternionf;

/**
 * Rendering shims, so these version-specific calls live in exactly one place.
 */
public final class RenderCompat {

    /**
     * Static helpers only.
     */
    private RenderCompat() {}

    /** The cutout block buffer. */
    public static class_1921 cutoutBlocks() {
        return class_4722.method_24074();
    }

    /** The buffer that blends with what is behind it. */
    public static class_1921 translucentBlocks() {
        return class_4722.method_24076();
    }

    /** Packed light sampled at a position. */
    public static int light(class_1920 level, class_2338 pos) {
        // Returns the packed block and sky light at the position.
        return class_761.method_23794(level, pos);
    }

    public static void rotate(class_4587 pose, Quaternionf rotation) {
        // Composes the rotation into the pose's current entry.
        pose.method_22907(rotation);
    }
}

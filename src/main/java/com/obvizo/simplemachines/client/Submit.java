package com.obvizo.simplemachines.client;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/**
 * The submission sink: each renderer's {@code submit()} phase draws through this onto a buffer source.
 */
public final class Submit {

    public final class_4597 buffers;

    public Submit(class_4597 buffers) {
        this.buffers = buffers;
    }

    /** Hands the pose and the buffer for the given render type to the geometry. */
    public void submitCustomGeometry(class_4587 pose, class_1921 type, Geometry geometry) {
        // Geometry is drawn at once into the buffer for the type; nothing is deferred.
        geometry.draw(pose.method_23760(), buffers.getBuffer(type));
    }

    /** The pieces of a part that actually draw. */
    public interface Geometry {
        void draw(class_4587.class_4665 pose, class_4588 out);
    }

    /** Carried out of {@code extractRenderState} and used in {@code submit()}. */
    public static class State {
        public int lightCoords;
        /**
         * Null when no break progress was supplied; the tank's direct render path passes null
         * crumbling.
         */
        public @org.jspecify.annotations.Nullable Crumbling breakProgress;
    }

    /** Break progress together with the camera pose. */
    public record Crumbling(int progress, class_4587.class_4665 cameraPose) {
    }
}

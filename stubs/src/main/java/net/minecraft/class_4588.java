package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's VertexConsumer (intermediary class_4588): takes vertices element by element.
 * {@link Recorder} (stand-in extra) keeps them instead of drawing.
 */
public interface class_4588 {
    /** vertex(x, y, z): starts a vertex. */
    class_4588 method_22912(float x, float y, float z);

    /** color(r, g, b, a) */
    class_4588 method_22915(float r, float g, float b, float a);

    /** texture(u, v) */
    class_4588 method_22913(float u, float v);

    /** light(packed) */
    class_4588 method_60803(int light);

    /** vertex(x, y, z, argb, u, v, overlay, light, nx, ny, nz): one whole vertex. */
    default void method_23919(float x, float y, float z, int argb, float u, float v, int overlay, int light,
                              float nx, float ny, float nz) {
        method_22912(x, y, z).method_22915((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f,
                (argb >>> 24) / 255f).method_22913(u, v).method_60803(light);
    }

    /** Stand-in extra: one recorded vertex. */
    record Vertex(float x, float y, float z, int argb, float u, float v, int light) {}

    /** Stand-in extra: keeps every vertex it is given, in order. */
    final class Recorder implements class_4588 {
        public final List<Vertex> vertices = new ArrayList<>();
        private float x, y, z, u, v;
        private int argb = -1, light;
        private boolean open;

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            flush();
            this.x = x;
            this.y = y;
            this.z = z;
            argb = -1;
            u = v = 0;
            light = 0;
            open = true;
            return this;
        }

        @Override
        public class_4588 method_22915(float r, float g, float b, float a) {
            argb = Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            this.light = light;
            return this;
        }

        private void flush() {
            if (open) vertices.add(new Vertex(x, y, z, argb, u, v, light));
            open = false;
        }

        /** The vertices so far (the last one included). */
        public List<Vertex> vertices() {
            flush();
            return vertices;
        }
    }
}

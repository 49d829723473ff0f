package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's VertexConsumerProvider (intermediary class_4597): a buffer per render layer.
 * {@link Recording} (stand-in extra) hands out recording buffers.
 */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Stand-in extra: one {@link class_4588.Recorder} per layer, in first-use order. */
    final class Recording implements class_4597 {
        public final Map<class_1921, class_4588.Recorder> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_4588.Recorder());
        }

        /** Every vertex recorded in the layer (none when it was not used). */
        public java.util.List<class_4588.Vertex> vertices(class_1921 layer) {
            class_4588.Recorder r = buffers.get(layer);
            return r == null ? java.util.List.of() : r.vertices();
        }
    }
}

package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.jspecify.annotations.Nullable;

/** Stand-in for Fabric API's BuiltinItemRendererRegistry: items drawn by code. */
public final class BuiltinItemRendererRegistry {
    public static final BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry();
    /** Stand-in extra: the renderers by item, in registration order. */
    public final Map<class_1792, DynamicItemRenderer> renderers = new LinkedHashMap<>();

    public void register(class_1935 item, DynamicItemRenderer renderer) {
        // A null renderer is stored here without a check, whereas Fabric rejects it with a
        // NullPointerException.
        if (renderers.putIfAbsent(item.method_8389(), renderer) != null) {
            throw new IllegalArgumentException("item already has a builtin renderer: " + item.method_8389());
        }
    }

    public @Nullable DynamicItemRenderer get(class_1935 item) {
        return renderers.get(item.method_8389());
    }

    @FunctionalInterface
    public interface DynamicItemRenderer {
        void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
    }
}

package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's ItemStackRenderState (1.21.4 on, so no 1.21.1 intermediary name; Mojang name): the
 * layers an item's model chose for a stack, drawn in order by {@link #render}.
 */
public class ItemStackRenderState {
    /** One layer: a baked model or a special renderer with its argument, ready to draw. */
    interface Layer {
        void render(class_4587 poseStack, class_4597 bufferSource, int light, int overlay);
    }

    private final List<Layer> layers = new ArrayList<>();
    private final List<class_2960> models = new ArrayList<>();

    void clear() {
        layers.clear();
        models.clear();
    }

    /** Adds a layer; {@code model} names it when it is a baked model. */
    void add(@Nullable class_2960 model, Layer layer) {
        if (model != null) models.add(model);
        layers.add(layer);
    }

    public void render(class_4587 poseStack, class_4597 bufferSource, int light, int overlay) {
        for (Layer layer : layers) layer.render(poseStack, bufferSource, light, overlay);
    }

    /** Stand-in extra: the ids of the baked models among the layers, in order. */
    public List<class_2960> models() {
        return models;
    }
}

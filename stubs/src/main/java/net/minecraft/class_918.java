package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ItemRenderer (intermediary class_918): draws a stack through its item model
 * definition where the client loaded one (the newer game's items/, as the NeoForge client does); else by its item
 * model, or by the model of the last of the model's overrides whose predicates all hold for the stack and its holder;
 * a "builtin/entity" model is drawn by the item's builtin renderer (Fabric's registry). An item without either draws
 * nothing.
 */
public class class_918 {
    private final class_1092 models;
    private final ItemModelResolver definitions;

    public class_918(class_1092 models, ItemModelResolver definitions) {
        this.models = models;
        this.definitions = definitions;
    }

    /** renderItem(stack, mode, light, overlay, matrices, consumers, world, seed): a stack no one holds. */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, @Nullable class_1937 world, int seed) {
        renderItem(null, stack, mode, light, overlay, matrices, vertexConsumers, world, seed);
    }

    /** Stand-in extra (renderItem(entity, stack, ...)): a stack drawn for its holder. */
    public void renderItem(@Nullable class_1309 entity, class_1799 stack, class_811 mode, int light, int overlay,
                           class_4587 matrices, class_4597 vertexConsumers, @Nullable class_1937 world, int seed) {
        if (!stack.method_7960() && definitions.has(stack.method_7909())) {
            ItemStackRenderState state = new ItemStackRenderState();
            definitions.updateForTopItem(state, stack, mode, false, world, entity, seed);
            state.render(matrices, vertexConsumers, light, overlay);
            return;
        }
        class_1087 model = stack.method_7960() ? null : getModel(stack, world, entity, seed);
        if (model == null) return;
        if (!model.isBuiltin()) {
            method_23182(model, stack, light, overlay, matrices,
                    method_29711(vertexConsumers, class_4696.method_23678(stack, true), true, stack.method_7958()));
            return;
        }
        var builtin = BuiltinItemRendererRegistry.INSTANCE.get(stack.method_7909());
        if (builtin != null) builtin.render(stack, mode, matrices, vertexConsumers, light, overlay);
    }

    /**
     * Stand-in extra (getModel): the model to draw, each predicate the overrides name asked once; null without a
     * model.
     */
    public @Nullable class_1087 getModel(class_1799 stack, @Nullable class_1937 world, @Nullable class_1309 entity, int seed) {
        class_1092.ItemModel item = models.itemModel(stack.method_7909());
        if (item == null) return null;
        Map<class_2960, Float> values = new HashMap<>();
        class_1087 model = item.model();
        for (class_1092.ModelOverride o : item.overrides()) {
            boolean holds = true;
            for (Map.Entry<class_2960, Float> p : o.predicate().entrySet()) {
                float value = values.computeIfAbsent(p.getKey(), id -> class_5272.GLOBAL.containsKey(id)
                        ? class_5272.GLOBAL.get(id).call(stack, world instanceof class_638 w ? w : null, entity, seed)
                        : Float.NEGATIVE_INFINITY);
                holds &= value >= p.getValue();
            }
            if (holds) model = o.model();
        }
        return model;
    }

    /** renderBakedItemModel: every quad of the model (each face and the unculled ones) into the consumer. */
    public void method_23182(class_1087 model, class_1799 stack, int light, int overlay, class_4587 matrices,
                             class_4588 vertices) {
        emit(model, null, light, overlay, matrices.method_23760(), vertices);
    }

    /** Stand-in extra (the game's VertexConsumer.quad for each quad of a model). */
    static void emit(class_1087 model, @Nullable class_2680 state, int light, int overlay, class_4587.class_4665 entry,
                     class_4588 vertices) {
        class_5819 random = class_5819.method_43049(42L);
        List<class_777> quads = new ArrayList<>(model.method_4707(state, null, random));
        for (class_2350 d : class_2350.values()) quads.addAll(model.method_4707(state, d, random));
        org.joml.Vector3f p = new org.joml.Vector3f();
        for (class_777 q : quads) {
            int[] data = q.method_3357();
            int stride = data.length / 4;
            org.joml.Vector3f n = entry.method_56820(q.method_3358().method_23955().x, q.method_3358().method_23955().y,
                    q.method_3358().method_23955().z, new org.joml.Vector3f());
            for (int i = 0; i < 4; i++) {
                int o = i * stride;
                entry.method_23761().transformPosition(Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]),
                        Float.intBitsToFloat(data[o + 2]), p);
                vertices.method_23919(p.x, p.y, p.z, -1, Float.intBitsToFloat(data[o + 4]), Float.intBitsToFloat(data[o + 5]),
                        overlay, light, n.x, n.y, n.z);
            }
        }
    }

    /** getDirectItemGlintConsumer: the layer's buffer (no glint is drawn here). */
    public static class_4588 method_29711(class_4597 provider, class_1921 layer, boolean solid, boolean glint) {
        return provider.getBuffer(layer);
    }
}

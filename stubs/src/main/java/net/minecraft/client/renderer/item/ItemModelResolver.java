package net.minecraft.client.renderer.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4696;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_918;
import net.minecraft.class_9331;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's ItemModelResolver (1.21.4 on, so no 1.21.1 intermediary name; Mojang name), with the
 * part of the game's resource reload that reads item model definitions. {@link #load} reads items/<path>.json of
 * every registered item ({"model": ...}) and decodes its tree: the game's own types minecraft:empty, model (baked as
 * block models are), composite, condition, range_dispatch, select (property minecraft:component, cases decoded by the
 * component's codec) and special (a base model and a renderer), with the properties of condition and
 * range_dispatch and the special renderers decoded from their JSON through the types registered by id. An unknown
 * type is noted among the client's unresolved resources and draws nothing. {@link #updateForTopItem} fills a
 * render state through the stack's item definition, for the stack, its level and its holder.
 */
public class ItemModelResolver {
    /** A decoded item model (the game's ItemModel): adds its layers for the stack. */
    private interface Node {
        void update(ItemStackRenderState state, class_1799 stack, class_811 context, @Nullable class_638 level,
                @Nullable class_1309 entity, int seed);
    }

    private static final Node EMPTY = (state, stack, context, level, entity, seed) -> { };
    private final Map<class_1792, Node> definitions = new HashMap<>();

    /** Stand-in extra (the game's reload of items/): every registered item's definition, decoded and baked. */
    public void load(class_310 client) {
        definitions.clear();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            var resource = client.method_1478().method_14486(class_2960.method_60655(id.method_12836(), "items/" + id.method_12832() + ".json"));
            if (resource.isEmpty()) continue;
            try (Reader reader = resource.get().method_43039()) {
                definitions.put(item, decode(client, JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model")));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the item model definition of " + id, e);
            }
        }
    }

    /** Stand-in extra: whether the item has a definition loaded. */
    public boolean has(class_1792 item) {
        return definitions.containsKey(item);
    }

    public void updateForTopItem(ItemStackRenderState state, class_1799 stack, class_811 context, boolean leftHand,
            @Nullable class_1937 level, @Nullable class_1309 entity, int seed) {
        state.clear();
        if (!stack.method_7960()) definitions.getOrDefault(stack.method_7909(), EMPTY)
                .update(state, stack, context, level instanceof class_638 client ? client : null, entity, seed);
    }

    private Node decode(class_310 client, JsonObject o) {
        String type = class_2960.method_60654(o.get("type").getAsString()).toString();
        switch (type) {
            case "minecraft:empty" -> {
                return EMPTY;
            }
            case "minecraft:model" -> {
                class_2960 id = class_2960.method_60654(o.get("model").getAsString());
                class_1087 model = bake(client, id);
                return (state, stack, context, level, entity, seed) -> state.add(id, (pose, buffers, light, overlay) ->
                        client.method_1480().method_23182(model, stack, light, overlay, pose,
                                class_918.method_29711(buffers, class_4696.method_23678(stack, true), true, stack.method_7958())));
            }
            case "minecraft:composite" -> {
                List<Node> parts = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("models")) parts.add(decode(client, e.getAsJsonObject()));
                return (state, stack, context, level, entity, seed) -> {
                    for (Node part : parts) part.update(state, stack, context, level, entity, seed);
                };
            }
            case "minecraft:condition" -> {
                ConditionalItemModelProperty property = typed(client, ConditionalItemModelProperty.TYPES, o, "property");
                Node yes = decode(client, o.getAsJsonObject("on_true")), no = decode(client, o.getAsJsonObject("on_false"));
                return property == null ? EMPTY : (state, stack, context, level, entity, seed) ->
                        (property.get(stack, level, entity, seed, context) ? yes : no).update(state, stack, context, level, entity, seed);
            }
            case "minecraft:range_dispatch" -> {
                RangeSelectItemModelProperty property = typed(client, RangeSelectItemModelProperty.TYPES, o, "property");
                float scale = o.has("scale") ? o.get("scale").getAsFloat() : 1;
                TreeMap<Float, Node> entries = new TreeMap<>();
                for (JsonElement e : o.getAsJsonArray("entries")) {
                    entries.put(e.getAsJsonObject().get("threshold").getAsFloat(), decode(client, e.getAsJsonObject().getAsJsonObject("model")));
                }
                Node fallback = o.has("fallback") ? decode(client, o.getAsJsonObject("fallback")) : EMPTY;
                return property == null ? EMPTY : (state, stack, context, level, entity, seed) -> {
                    // The entry with the highest threshold not above the value.
                    var entry = entries.floorEntry(property.get(stack, level, entity, seed) * scale);
                    (entry == null ? fallback : entry.getValue()).update(state, stack, context, level, entity, seed);
                };
            }
            case "minecraft:select" -> {
                JsonElement property = o.get("property");
                class_9331<?> component = class_7923.field_49658.method_10223(class_2960.method_60654(o.get("component").getAsString()));
                if (property != null && class_2960.method_60654(property.getAsString()).equals(class_2960.method_60656("component"))
                        && component != null && component.method_57875() != null) return select(client, component, o);
                client.missing.add("item model select " + property + " " + o.get("component"));
                return EMPTY;
            }
            case "minecraft:special" -> {
                // The base model gives the special model its transforms and particle in the game; it is baked only.
                bake(client, class_2960.method_60654(o.get("base").getAsString()));
                SpecialModelRenderer.Unbaked unbaked = typed(client, SpecialModelRenderer.Unbaked.TYPES, o.getAsJsonObject("model"), "type");
                SpecialModelRenderer<?> renderer = unbaked == null ? null : unbaked.bake(client.method_31974());
                return renderer == null ? EMPTY : special(renderer);
            }
            default -> {
                client.missing.add("item model type " + type);
                return EMPTY;
            }
        }
    }

    private static class_1087 bake(class_310 client, class_2960 id) {
        return client.method_1554().bake(client.method_1478(), id, client.method_1549(class_1059.field_5275), client.missing);
    }

    /** The value of the type {@code o} names under {@code key}, decoded from {@code o}; null (noted) for an unknown type. */
    private static <P> @Nullable P typed(class_310 client, Map<class_2960, ? extends MapCodec<? extends P>> types, JsonObject o, String key) {
        MapCodec<? extends P> codec = types.get(class_2960.method_60654(o.get(key).getAsString()));
        if (codec == null) {
            client.missing.add("item model type " + o.get(key).getAsString());
            return null;
        }
        return codec.codec().parse(JsonOps.INSTANCE, o).getOrThrow();
    }

    private <T> Node select(class_310 client, class_9331<T> component, JsonObject o) {
        Map<T, Node> cases = new HashMap<>();
        for (JsonElement c : o.getAsJsonArray("cases")) {
            Node model = decode(client, c.getAsJsonObject().getAsJsonObject("model"));
            JsonElement when = c.getAsJsonObject().get("when");
            for (JsonElement value : when.isJsonArray() ? when.getAsJsonArray().asList() : List.of(when)) {
                cases.putIfAbsent(component.method_57875().parse(JsonOps.INSTANCE, value).getOrThrow(), model);
            }
        }
        Node fallback = o.has("fallback") ? decode(client, o.getAsJsonObject("fallback")) : EMPTY;
        return (state, stack, context, level, entity, seed) -> {
            T value = stack.method_57824(component);
            (value == null ? fallback : cases.getOrDefault(value, fallback)).update(state, stack, context, level, entity, seed);
        };
    }

    private static <T> Node special(SpecialModelRenderer<T> renderer) {
        return (state, stack, context, level, entity, seed) -> {
            T argument = renderer.extractArgument(stack);
            state.add(null, (pose, buffers, light, overlay) ->
                    renderer.render(argument, context, pose, buffers, light, overlay, stack.method_7958()));
        };
    }
}

/*
 * Renders the powered tools by reading each tool's JSON model tree from tool_models and walking it
 * by hand. Model leaves are collected, composites descend into each child, and condition,
 * range_dispatch and select nodes choose a branch from the running state, the spin phase or a data
 * component. leafModels gathers every leaf id the named trees can reach and resets the tree cache.
 * render draws the chosen leaves through models. HOLDER supplies the holding entity, because
 * render's parameters carry none.
 */
package com.obvizo.simplemachines.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.obvizo.simplemachines.SimpleMachines;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_6395;
import net.minecraft.class_756;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_918;
import net.minecraft.class_9331;

/**
 * Draws the powered tools from their model trees, choosing parts the way the trees' model types
 * would.
 */
public class ToolItemRenderer extends class_756 {
    /**
     * Tree names walked by leafModels; render instead finds a tree by the item's registry path.
     */
    public static final String[] TOOLS = {"chainsaw", "electric_drill"};
    private static ToolItemRenderer instance;
    /**
     * Parsed trees by name, filled on first use and emptied by leafModels.
     */
    private static final Map<String, JsonObject> TREES = new HashMap<>();

    public ToolItemRenderer() {
        super(class_310.method_1551().method_31975(), class_310.method_1551().method_31974());
    }

    public static ToolItemRenderer get() {
        if (instance == null) instance = new ToolItemRenderer();
        return instance;
    }

    /** Resolves baked models by id; parts that resolve to null are skipped. */
    public static Function<class_2960, class_1087> models;
    /** Last stack and holder seen by {@link #HOLDER}. */
    static class_1799 lastStack = class_1799.field_8037;
    /**
     * Compared by identity in render, so an equal but distinct stack gets no holder.
     */
    static class_1309 lastEntity;
    /** Property that only records the stack and its holder for the renderer. */
    public static final class_6395 HOLDER = (stack, level, entity, seed) -> {
        lastStack = stack;
        lastEntity = entity;
        return 0;
    };

    /** Reads and caches a tool's model tree; an unreadable one becomes empty. */
    private static JsonObject tree(class_3300 rm, String name) {
        return TREES.computeIfAbsent(name, n -> {
            // For the name chainsaw, this opens tool_models/chainsaw.json under SimpleMachines.id
            // and keeps only its model object.
            try (Reader reader = rm.openAsReader(SimpleMachines.id("tool_models/%s.json".formatted(n)))) {
                return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
            } catch (Exception e) {
                // The empty object is cached as well, so a broken file is not reread until
                // leafModels clears the cache, and it selects nothing.
                return new JsonObject();
            }
        });
    }

    /** Every leaf model any tree can reach, once. */
    public static List<class_2960> leafModels(class_3300 rm) {
        TREES.clear();
        // The LinkedHashSet drops duplicate ids and keeps them in first-seen order.
        Set<class_2960> out = new LinkedHashSet<>();
        for (String t : TOOLS) collect(tree(rm, t), out);
        return new ArrayList<>(out);
    }

    private static void collect(JsonElement e, Set<class_2960> out) {
        // Skips absent branches, such as a missing fallback, and any value that is not an object.
        if (e == null || !e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        // Only a string model is a leaf; model objects inside cases and entries are reached
        // through the lines below.
        if (o.has("model") && o.get("model").isJsonPrimitive()) out.add(class_2960.method_60654(o.get("model").getAsString()));
        if (o.has("models")) o.getAsJsonArray("models").forEach(x -> collect(x, out));
        if (o.has("cases")) o.getAsJsonArray("cases").forEach(x -> collect(x.getAsJsonObject().get("model"), out));
        if (o.has("entries")) o.getAsJsonArray("entries").forEach(x -> collect(x.getAsJsonObject().get("model"), out));
        for (String k : new String[]{"fallback", "on_true", "on_false"}) collect(o.get(k), out);
    }

    @Override
    public void method_3166(class_1799 stack, class_811 ctx, class_4587 pose, class_4597 buffers, int light, int overlay) {
        // Draws nothing until models is set.
        if (models == null) return;
        class_310 mc = class_310.method_1551();
        class_2960 key = class_7923.field_41178.method_10221(stack.method_7909());
        // The holder is only known for the stack HOLDER saw last.
        class_1309 entity = lastStack == stack ? lastEntity : null;
        List<class_2960> parts = new ArrayList<>();
        pick(tree(mc.method_1478(), key.method_12832()), stack, entity, parts);
        class_918 ir = mc.method_1480();
        // One buffer serves every part, chosen from the stack with the last flag taken from
        // method_7958.
        class_4588 buffer = class_918.method_29711(buffers, class_4696.method_23678(stack, true), true, stack.method_7958());
        for (class_2960 id : parts) {
            class_1087 m = models.apply(id);
            if (m != null) ir.method_23182(m, stack, light, overlay, pose, buffer);
        }
    }

    /** Walks a model tree and collects the leaf models it selects for this stack and holder. */
    private static void pick(JsonObject o, class_1799 stack, class_1309 entity, List<class_2960> out) {
        // A node without a type counts as minecraft:empty and, like any unknown type, adds
        // nothing.
        String type = o.has("type") ? o.get("type").getAsString() : "minecraft:empty";
        switch (type) {
            case "minecraft:model" -> out.add(class_2960.method_60654(o.get("model").getAsString()));
            case "minecraft:composite" -> o.getAsJsonArray("models").forEach(c -> pick(c.getAsJsonObject(), stack, entity, out));
            // The node's property is never read: every condition uses running.
            case "minecraft:condition" -> pick(o.getAsJsonObject(running(stack, entity) ? "on_true" : "on_false"), stack, entity, out);
            case "minecraft:range_dispatch" -> {
                float v = value(o.get("property").getAsString(), stack, entity);
                // The chosen entry has the greatest threshold not above v, and >= lets a later
                // equal threshold win. Example: thresholds 0, 2 and 4 with v 3.5 choose 2; a v
                // below all of them keeps the fallback, or draws nothing without one.
                JsonObject chosen = o.has("fallback") ? o.getAsJsonObject("fallback") : null;
                float best = Float.NEGATIVE_INFINITY;
                for (JsonElement e : o.getAsJsonArray("entries")) {
                    float t = e.getAsJsonObject().get("threshold").getAsFloat();
                    if (t <= v && t >= best) {
                        best = t;
                        chosen = e.getAsJsonObject().getAsJsonObject("model");
                    }
                }
                if (chosen != null) pick(chosen, stack, entity, out);
            }
            case "minecraft:select" -> {
                // Null when the stack lacks the component; then no case matches and only the
                // fallback can apply.
                JsonElement v = component(o.get("component").getAsString(), stack);
                for (JsonElement c : o.getAsJsonArray("cases")) {
                    JsonElement when = c.getAsJsonObject().get("when");
                    boolean hit = false;
                    if (v != null) {
                        // An array when matches if any element equals the encoded value. The first
                        // matching case is drawn and ends the walk.
                        if (when.isJsonArray()) for (JsonElement w : when.getAsJsonArray()) hit |= w.equals(v);
                        else hit = when.equals(v);
                    }
                    if (hit) {
                        pick(c.getAsJsonObject().getAsJsonObject("model"), stack, entity, out);
                        return;
                    }
                }
                if (o.has("fallback")) pick(o.getAsJsonObject("fallback"), stack, entity, out);
            }
            default -> {
            }
        }
    }

    private static boolean running(class_1799 stack, class_1309 entity) {
        // Passes no level and seed 0; any positive result counts as running.
        return ToolRunning.INSTANCE.unclampedCall(stack, null, entity, 0) > 0;
    }

    private static float value(String property, class_1799 stack, class_1309 entity) {
        // Only a property id ending in :spin has a value; any other reads 0.
        return property.endsWith(":spin") ? ToolSpin.INSTANCE.unclampedCall(stack, null, entity, 0) : 0;
    }

    /** A component's value as the JSON its codec would write, or null when the stack lacks it. */
    @SuppressWarnings("unchecked")
    private static JsonElement component(String id, class_1799 stack) {
        class_9331<Object> type = (class_9331<Object>) class_7923.field_49658.method_10223(class_2960.method_60654(id));
        if (type == null || type.method_57875() == null) return null;
        Object v = stack.method_57824(type);
        return v == null ? null : type.method_57875().encodeStart(JsonOps.INSTANCE, v).result().orElse(null);
    }
}

/*
 * Walks a block loot table's JSON one pool at a time. On each roll it turns the first passing
 * entry into a stack and then runs that entry's functions on the stack.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's LootTable (intermediary class_52): rolls a block loot table as read from data
 * (JSON). Each pool rolls its count of times and gives the first entry whose conditions pass (an item, or the
 * first passing child of an alternatives entry). Conditions: block_state_property. Functions: set_count,
 * apply_bonus (binomial_with_bonus_count, no fortune), copy_components (from the block entity) and copy_state.
 */
public final class class_52 {
    /** Stand-in extra: the stacks a block loot table gives for this state (none for no table). */
    public static List<class_1799> roll(@Nullable JsonObject table, class_2680 state, class_8567.class_8568 params) {
        List<class_1799> drops = new ArrayList<>();
        if (table == null || !table.has("pools")) return drops;
        class_5819 random = params.getWorld().method_8409();
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!passes(pool, state)) continue;
            for (int n = number(pool.get("rolls"), random); n > 0; n--) {
                // Only the first passing entry is taken, unlike Minecraft, which picks among all
                // passing entries by weight.
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = pick(e.getAsJsonObject(), state);
                    if (entry == null) continue;
                    drops.add(item(entry, state, params, random));
                    break;
                }
            }
        }
        return drops;
    }

    private static @Nullable JsonObject pick(JsonObject entry, class_2680 state) {
        if (!passes(entry, state)) return null;
        if (!entry.get("type").getAsString().endsWith("alternatives")) return entry;
        for (JsonElement child : entry.getAsJsonArray("children")) {
            JsonObject picked = pick(child.getAsJsonObject(), state);
            if (picked != null) return picked;
        }
        return null;
    }

    /** Whether every block_state_property condition matches the state's property values. */
    private static boolean passes(JsonObject holder, class_2680 state) {
        if (!holder.has("conditions")) return true;
        // Every condition is read as block_state_property whatever its type, unlike Minecraft,
        // which evaluates each condition by its own type.
        for (JsonElement c : holder.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : condition.getAsJsonObject("properties").entrySet()) {
                if (!e.getValue().getAsString().equals(value(state, e.getKey()))) return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static @Nullable String value(class_2680 state, String name) {
        class_2769 property = state.method_26204().method_9595().method_11663(name);
        return property == null ? null : property.method_11901(state.method_11654(property));
    }

    private static int number(JsonElement json, class_5819 random) {
        if (json.isJsonPrimitive()) return json.getAsInt();
        int min = json.getAsJsonObject().get("min").getAsInt(), max = json.getAsJsonObject().get("max").getAsInt();
        return min + random.method_43048(max - min + 1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_1799 item(JsonObject entry, class_2680 state, class_8567.class_8568 params, class_5819 random) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(entry.get("name").getAsString())));
        if (!entry.has("functions")) return stack;
        for (JsonElement f : entry.getAsJsonArray("functions")) {
            JsonObject function = f.getAsJsonObject();
            switch (function.get("function").getAsString()) {
                case "minecraft:set_count" -> stack.method_7939(number(function.get("count"), random));
                case "minecraft:apply_bonus" -> {
                    JsonObject parameters = function.getAsJsonObject("parameters");
                    float p = parameters.get("probability").getAsFloat();
                    for (int i = parameters.get("extra").getAsInt(); i > 0; i--) if (random.method_43057() < p) stack.method_7933(1);
                }
                // Any include or exclude list is ignored and every component is copied, unlike
                // Minecraft, which filters by those lists.
                case "minecraft:copy_components" -> {
                    class_2586 be = params.method_51876(class_181.field_1228);
                    if (be != null) for (class_9331 type : be.method_58693().method_57831())
                        stack.method_57379(type, be.method_58693().method_57829(type));
                }
                case "minecraft:copy_state" -> {
                    class_9275 copied = stack.method_57825(class_9334.field_49623, class_9275.field_49284);
                    for (JsonElement name : function.getAsJsonArray("properties")) {
                        class_2769 property = state.method_26204().method_9595().method_11663(name.getAsString());
                        if (property != null) copied = copied.method_57420(property, state.method_11654(property));
                    }
                    stack.method_57379(class_9334.field_49623, copied);
                }
                default -> throw new IllegalArgumentException("loot function not in the stand-in: " + function);
            }
        }
        return stack;
    }
}

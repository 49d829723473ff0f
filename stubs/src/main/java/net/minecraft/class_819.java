package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's MultipartModelComponent (intermediary class_819): one case of a multipart block
 * state file, its condition ("when", as the file gives it) and the model it applies with its rotation.
 */
public class class_819 {
    private final @Nullable JsonObject when;
    final class_2960 model;
    final class_3665 settings;

    public class_819(@Nullable JsonObject when, class_2960 model, class_3665 settings) {
        this.when = when;
        this.model = model;
        this.settings = settings;
    }

    /** getPredicate: the condition over the states of {@code stateManager}, its properties looked up there by name. */
    public Predicate<class_2680> method_3530(class_2689<class_2248, class_2680> stateManager) {
        return when == null ? s -> true : predicate(when, stateManager);
    }

    /** {"prop": "a|b", ...} all of which hold, or {"OR": [...]} / {"AND": [...]}. */
    private static Predicate<class_2680> predicate(JsonObject when, class_2689<class_2248, class_2680> states) {
        Predicate<class_2680> all = s -> true;
        for (Map.Entry<String, JsonElement> e : when.entrySet()) {
            Predicate<class_2680> one;
            if (e.getKey().equals("OR") || e.getKey().equals("AND")) {
                boolean or = e.getKey().equals("OR");
                one = or ? s -> false : s -> true;
                for (JsonElement sub : e.getValue().getAsJsonArray()) {
                    Predicate<class_2680> p = predicate(sub.getAsJsonObject(), states);
                    one = or ? one.or(p) : one.and(p);
                }
            } else {
                class_2769<?> prop = states.method_11663(e.getKey());
                Set<String> values = Set.of(e.getValue().getAsString().split("\\|"));
                one = s -> prop != null && values.contains(value(s, prop));
            }
            all = all.and(one);
        }
        return all;
    }

    private static <T extends Comparable<T>> String value(class_2680 state, class_2769<T> p) {
        return p.method_11901(state.method_11654(p));
    }
}

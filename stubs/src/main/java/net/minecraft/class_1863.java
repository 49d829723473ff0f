package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's RecipeManager (intermediary class_1863): the loaded recipes by id, in load order.
 * Stand-in extra: setRecipes replaces them (the data loader calls it).
 */
public class class_1863 {
    private final Map<class_2960, class_8786<?>> byId = new LinkedHashMap<>();

    public class_1863() {
    }

    /** Stand-in extra: replaces all recipes. */
    public void setRecipes(Collection<class_8786<?>> recipes) {
        byId.clear();
        for (class_8786<?> r : recipes) byId.put(r.comp_1932(), r);
    }

    /** values */
    public Collection<class_8786<?>> method_8126() {
        return java.util.Collections.unmodifiableCollection(byId.values());
    }

    /** listAllOfType */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> r : byId.values()) {
            if (r.comp_1933().method_17716() == type) out.add((class_8786<T>) r);
        }
        return out;
    }

    /** getFirstMatch(type, input, world, preferredId): tries the recipe with that id first. */
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_42303(class_3956<T> type, I input, class_1937 world,
            @Nullable class_2960 preferred) {
        if (input.method_59987()) return Optional.empty();
        List<class_8786<T>> all = method_30027(type);
        if (preferred != null) {
            for (class_8786<T> r : all) {
                if (r.comp_1932().equals(preferred) && r.comp_1933().method_8115(input, world)) return Optional.of(r);
            }
        }
        for (class_8786<T> r : all) {
            if (r.comp_1933().method_8115(input, world)) return Optional.of(r);
        }
        return Optional.empty();
    }

    /**
     * createCachedMatchGetter: a lookup through the world's recipe manager that remembers the last recipe it
     * found and tries it first next time.
     */
    public static <I extends class_9695, T extends class_1860<I>> class_7266<I, T> method_42302(class_3956<T> type) {
        return new class_7266<>() {
            private @Nullable class_2960 last;

            @Override
            public Optional<class_8786<T>> method_42303(I input, class_1937 world) {
                Optional<class_8786<T>> found = world.method_8433().method_42303(type, input, world, last);
                found.ifPresent(r -> last = r.comp_1932());
                return found;
            }
        };
    }

    /** Stand-in for RecipeManager.MatchGetter (class_1863$class_7266). */
    public interface class_7266<I extends class_9695, T extends class_1860<I>> {
        /** getFirstMatch */
        Optional<class_8786<T>> method_42303(I input, class_1937 world);
    }
}

package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's ItemApiLookup: finds an API object of type A for an item stack,
 * given a context C. find() asks the provider registered for the stack's item, then fallback
 * providers; the first non-null answer wins.
 */
public final class ItemApiLookup<A, C> {
    private static final Map<class_2960, ItemApiLookup<?, ?>> LOOKUPS = new HashMap<>();

    private final class_2960 id;
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<class_1792, ItemApiProvider<A, C>> byItem = new IdentityHashMap<>();
    private final List<ItemApiProvider<A, C>> fallbacks = new ArrayList<>();

    private ItemApiLookup(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        this.id = id;
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    /** The lookup with this id, made on first use; the same id must keep the same classes. */
    @SuppressWarnings("unchecked")
    public static synchronized <A, C> ItemApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        ItemApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, i -> new ItemApiLookup<>(i, apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass)
            throw new IllegalArgumentException("Lookup " + id + " exists with other classes");
        return (ItemApiLookup<A, C>) lookup;
    }

    /** The API for the stack, or null (also for an empty stack). */
    public @Nullable A find(class_1799 stack, C context) {
        if (stack.method_7960()) return null;
        ItemApiProvider<A, C> provider = byItem.get(stack.method_7909());
        if (provider != null) {
            A api = provider.find(stack, context);
            if (api != null) return api;
        }
        for (ItemApiProvider<A, C> fallback : fallbacks) {
            A api = fallback.find(stack, context);
            if (api != null) return api;
        }
        return null;
    }

    /** Registers a provider for items. */
    public void registerForItems(ItemApiProvider<A, C> provider, class_1935... items) {
        for (class_1935 item : items) {
            class_1792 it = item.method_8389();
            if (byItem.putIfAbsent(it, provider) != null)
                System.err.println("[ItemApiLookup " + id + "] item " + it + " already has a provider; the new one is ignored");
        }
    }

    /** Registers a provider asked for every stack that no other provider answered. */
    public void registerFallback(ItemApiProvider<A, C> fallbackProvider) {
        fallbacks.add(fallbackProvider);
    }

    @FunctionalInterface
    public interface ItemApiProvider<A, C> {
        @Nullable A find(class_1799 itemStack, C context);
    }
}

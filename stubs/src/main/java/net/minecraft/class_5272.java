package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's ModelPredicateProviderRegistry (intermediary class_5272): global item predicates. */
public final class class_5272 {
    /** Stand-in extra: the global predicates by id, in registration order. */
    public static final Map<class_2960, class_6395> GLOBAL = new LinkedHashMap<>();

    /** register(id, provider): a predicate every item model may name. */
    public static class_6395 method_27881(class_2960 id, class_6395 provider) {
        GLOBAL.put(id, provider);
        return provider;
    }
}

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactories (intermediary class_5616): the factory per type. */
public final class class_5616 {
    /** Stand-in extra: the registered factories, in registration order. */
    public static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    /** register */
    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        FACTORIES.put(type, factory);
    }
}

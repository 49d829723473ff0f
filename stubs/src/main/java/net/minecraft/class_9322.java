package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's ComponentHolder (intermediary class_9322): something holding data components. */
public interface class_9322 {
    /** getComponents. */
    class_9323 method_57353();

    /** get(type): null when absent. */
    @Nullable
    default <T> T method_57824(class_9331<? extends T> type) {
        return method_57353().method_57829(type);
    }

    /** getOrDefault(type, fallback). */
    default <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return method_57353().method_57830(type, fallback);
    }

    /** contains(type). */
    default boolean method_57826(class_9331<?> type) {
        return method_57353().method_57832(type);
    }
}

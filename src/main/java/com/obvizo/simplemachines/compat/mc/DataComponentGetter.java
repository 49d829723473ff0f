/*
 * Exposes one nullable lookup by component type; getOrDefault returns the given value whenever get
 * returns null.
 */
package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

/** Read-only view of a component map. */
public interface DataComponentGetter {
    @Nullable
    <T> T get(class_9331<T> type);

    default <T> T getOrDefault(class_9331<T> type, T def) {
        T v = get(type);
        return v != null ? v : def;
    }
}

package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's IndexedIterable (intermediary class_2359): values by raw id. */
public interface class_2359<T> extends Iterable<T> {
    /** getRawId: -1 when absent. */
    int method_10206(T value);

    /** get(raw id): null when absent. */
    @Nullable
    T method_10200(int id);
}

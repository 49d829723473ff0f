package com.mojang.serialization;

import java.util.Map;

/** Replacement for DataFixerUpper's MapLike: read access to a serialized map by key. */
public interface MapLike<T> {
    T get(String key);

    /** A MapLike over a string-keyed map, keys turned back into T with ops. */
    static <T> MapLike<T> of(DynamicOps<T> ops, Map<String, T> byKey) {
        return new MapLike<>() {
            @Override
            public T get(String key) {
                return byKey.get(key);
            }

            @Override
            public String toString() {
                return "MapLike" + byKey;
            }
        };
    }
}

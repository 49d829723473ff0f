package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

/** Replacement for DataFixerUpper's MapLike: read access to a serialized map by key. */
public interface MapLike<T> {
    T get(String key);

    T get(T key);

    Stream<Pair<T, T>> entries();

    /** A MapLike over a string-keyed map, keys turned back into T with ops. */
    static <T> MapLike<T> of(DynamicOps<T> ops, Map<String, T> byKey) {
        return new MapLike<>() {
            @Override
            public T get(String key) {
                return byKey.get(key);
            }

            @Override
            public T get(T key) {
                return ops.getStringValue(key).result().map(byKey::get).orElse(null);
            }

            @Override
            public Stream<Pair<T, T>> entries() {
                return byKey.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()));
            }

            @Override
            public String toString() {
                return "MapLike" + byKey;
            }
        };
    }
}

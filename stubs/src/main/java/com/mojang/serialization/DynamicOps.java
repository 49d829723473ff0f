package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Replacement for DataFixerUpper's DynamicOps: how to build and take apart values of one
 * serialized form T (JSON elements, NBT elements, ...). Maps have string keys.
 */
public interface DynamicOps<T> {
    /** The "nothing here yet" value; merging into it starts a new map or list. */
    T empty();

    T createNumeric(Number n);

    T createString(String s);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** Adds value to a list (or to empty, making a new list). */
    DataResult<T> mergeToList(T list, T value);

    /** Adds key -> value to a map (or to empty, making a new map). */
    DataResult<T> mergeToMap(T map, T key, T value);

    default Number getNumberValue(T input, Number defaultValue) {
        return getNumberValue(input).result().orElse(defaultValue);
    }

    default T createByte(byte v) { return createNumeric(v); }

    default T createInt(int v) { return createNumeric(v); }

    default T createLong(long v) { return createNumeric(v); }

    default T createFloat(float v) { return createNumeric(v); }

    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(entries -> {
            Map<String, T> byKey = new LinkedHashMap<>();
            entries.forEach(p -> getStringValue(p.getFirst()).ifSuccess(k -> byKey.put(k, p.getSecond())));
            return MapLike.of(this, byKey);
        });
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list);
        for (T v : values) result = result.flatMap(l -> mergeToList(l, v));
        return result;
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        DataResult<T> result = DataResult.success(map);
        for (Map.Entry<T, T> e : values.entrySet()) result = result.flatMap(m -> mergeToMap(m, e.getKey(), e.getValue()));
        return result;
    }

    /** A primitive encoded on top of prefix: allowed only when prefix is still empty. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (!java.util.Objects.equals(prefix, empty())) {
            return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
        }
        return DataResult.success(value);
    }

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createInt));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(s -> {
            List<T> list = s.toList();
            int[] out = new int[list.size()];
            for (int i = 0; i < out.length; i++) {
                DataResult<Number> n = getNumberValue(list.get(i));
                if (n.isError()) return DataResult.error(() -> "Some elements are not ints: " + input);
                out[i] = n.getOrThrow().intValue();
            }
            return DataResult.success(IntStream.of(out));
        });
    }

    default T get(T input, String key) {
        return getMap(input).result().map(m -> m.get(key)).orElse(null);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder<>(this);
    }
}

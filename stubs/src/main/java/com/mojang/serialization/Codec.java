/*
 * Builds codecs as anonymous Codec and MapCodec objects. The primitive constants read and write
 * through DynamicOps, while the list, map, range and mapping codecs wrap other codecs: decode runs
 * the inner decode first and then the mapping, and encode maps first and then encodes. List and
 * map codecs keep going after a bad element, join the messages with "; " and return the good
 * elements as the partial value.
 */
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

/**
 * Replacement for DataFixerUpper's Codec: encodes and decodes values of A through any
 * DynamicOps (JSON, NBT). Only the shapes the project calls are here.
 */
public interface Codec<A> extends Encoder<A>, Decoder<A> {

    // ---- primitives ----

    PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        public <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
        public String toString() { return "Bool"; }
    };

    PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        public <T> T write(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }
        public String toString() { return "Int"; }
    };

    PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
        public <T> T write(DynamicOps<T> ops, Long value) { return ops.createLong(value); }
        public String toString() { return "Long"; }
    };

    PrimitiveCodec<Float> FLOAT = new PrimitiveCodec<>() {
        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
        public <T> T write(DynamicOps<T> ops, Float value) { return ops.createFloat(value); }
        public String toString() { return "Float"; }
    };

    PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        public <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
        public String toString() { return "String"; }
    };

    PrimitiveCodec<IntStream> INT_STREAM = new PrimitiveCodec<>() {
        public <T> DataResult<IntStream> read(DynamicOps<T> ops, T input) { return ops.getIntStream(input); }
        public <T> T write(DynamicOps<T> ops, IntStream value) { return ops.createIntList(value); }
        public String toString() { return "IntStream"; }
    };

    static <A> Codec<A> unit(Supplier<A> value) {
        Codec<A> asMap = MapCodec.unit(value).codec();
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return asMap.encode(input, ops, prefix); }
            // Decoding accepts any input and returns the supplied value with the input unchanged;
            // DataFixerUpper's unit codec decodes through its map codec, so there an input that is
            // not a map is an error.
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(value.get(), input)); }
            public String toString() { return "Unit"; }
        };
    }

    /** Defers building the codec until first use (for codecs that refer to themselves). */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;
            private Codec<A> get() {
                if (codec == null) codec = supplier.get();
                return codec;
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get().encode(input, ops, prefix); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get().decode(ops, input); }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return list(element, 0, Integer.MAX_VALUE);
    }

    /** A list codec whose decoded and encoded size must lie in [min, max]. */
    static <A> Codec<List<A>> list(Codec<A> element, int min, int max) {
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                if (input.size() < min || input.size() > max) {
                    return DataResult.error(() -> "List size " + input.size() + " outside of range [" + min + ":" + max + "]");
                }
                List<T> values = new ArrayList<>();
                StringBuilder errors = new StringBuilder();
                for (A a : input) {
                    element.encodeStart(ops, a).ifSuccess(values::add).ifError(e -> append(errors, e.message()));
                }
                DataResult<T> out = Objects.equals(prefix, ops.empty())
                        ? DataResult.success(ops.createList(values.stream()))
                        : ops.mergeToList(prefix, values);
                return errors.isEmpty() ? out : out.flatMap(v -> DataResult.error(errors::toString, v));
            }

            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    StringBuilder errors = new StringBuilder();
                    stream.forEach(t -> element.parse(ops, t).ifSuccess(out::add).ifError(e -> append(errors, e.message())));
                    List<A> result = Collections.unmodifiableList(out);
                    if (out.size() < min || out.size() > max) {
                        append(errors, "List size " + out.size() + " outside of range [" + min + ":" + max + "]");
                    }
                    // The remaining input is always empty here, whereas DataFixerUpper's list
                    // codec returns the elements that failed to decode as a list.
                    Pair<List<A>, T> pair = Pair.of(result, ops.empty());
                    return errors.isEmpty() ? DataResult.success(pair) : DataResult.error(errors::toString, pair);
                });
            }

            public String toString() { return "ListCodec[" + element + "]"; }
        };
    }

    /** A map of any size; keys are encoded as strings through keyCodec. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> entries = new LinkedHashMap<>();
                StringBuilder errors = new StringBuilder();
                input.forEach((k, v) -> {
                    DataResult<T> key = keyCodec.encodeStart(ops, k);
                    DataResult<T> value = valueCodec.encodeStart(ops, v);
                    key.ifError(e -> append(errors, e.message()));
                    value.ifError(e -> append(errors, e.message()));
                    if (key.isSuccess() && value.isSuccess()) entries.put(key.getOrThrow(), value.getOrThrow());
                });
                DataResult<T> out = Objects.equals(prefix, ops.empty())
                        ? DataResult.success(ops.createMap(entries))
                        : ops.mergeToMap(prefix, entries);
                return errors.isEmpty() ? out : out.flatMap(v -> DataResult.error(errors::toString, v));
            }

            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    StringBuilder errors = new StringBuilder();
                    stream.forEach(p -> {
                        DataResult<K> key = keyCodec.parse(ops, p.getFirst());
                        DataResult<V> value = valueCodec.parse(ops, p.getSecond());
                        key.ifError(e -> append(errors, e.message()));
                        value.ifError(e -> append(errors, e.message()));
                        if (key.isSuccess() && value.isSuccess()) out.put(key.getOrThrow(), value.getOrThrow());
                    });
                    Pair<Map<K, V>, T> pair = Pair.of(Collections.unmodifiableMap(out), input);
                    return errors.isEmpty() ? DataResult.success(pair) : DataResult.error(errors::toString, pair);
                });
            }

            public String toString() { return "UnboundedMapCodec[" + keyCodec + " -> " + valueCodec + "]"; }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = checkRange(min, max);
        return INT.flatXmap(check, check);
    }

    static Codec<Float> floatRange(float min, float max) {
        Function<Float, DataResult<Float>> check = checkRange(min, max);
        return FLOAT.flatXmap(check, check);
    }

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
    }

    private static void append(StringBuilder errors, String message) {
        if (!errors.isEmpty()) errors.append("; ");
        errors.append(message);
    }

    // ---- instance combinators ----

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default Codec<List<A>> listOf(int min, int max) {
        return list(this, min, max);
    }

    /** A required field holding this codec's value. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, self.encodeStart(ops, input));
            }

            public String toString() { return "Field[" + name + ": " + self + "]"; }
        };
    }

    /** An optional field: missing gives empty; a value that fails to decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, false);
    }

    /** An optional field with a default: missing gives the default, and the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalField(name, false).xmap(
                o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private MapCodec<Optional<A>> optionalField(String name, boolean lenient) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                DataResult<A> parsed = self.parse(ops, value);
                if (parsed.isSuccess()) return parsed.map(Optional::of);
                if (lenient) return DataResult.success(Optional.empty());
                return parsed.map(Optional::of).mapError(m -> name + ": " + m);
            }

            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, self.encodeStart(ops, input.get())) : prefix;
            }

            public String toString() { return "OptionalField[" + name + ": " + self + "]"; }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }

            public String toString() { return self + "[mapped]"; }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }
}

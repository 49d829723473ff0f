package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

/** Replacement for DataFixerUpper's Decoder: reads a value back from a serialized form. */
public interface Decoder<A> {
    /** The value read, paired with the rest of the input. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }
}

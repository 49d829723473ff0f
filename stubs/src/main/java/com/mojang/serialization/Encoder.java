package com.mojang.serialization;

/** Replacement for DataFixerUpper's Encoder: turns a value into a serialized form. */
public interface Encoder<A> {
    /** Encodes input on top of prefix (ops.empty() for a fresh value). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}

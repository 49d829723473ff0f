/*
 * Forwards each overridden call to the wrapped ops unchanged.
 */
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/** Replacement for DataFixerUpper's DelegatingOps: DynamicOps that forward everything to another. */
public abstract class DelegatingOps<T> implements DynamicOps<T> {
    /**
     * mapBuilder is not forwarded, so records are built over this object; DataFixerUpper's
     * DelegatingOps returns the delegate's own builder.
     */
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    @Override public T empty() { return delegate.empty(); }
    @Override public T createNumeric(Number n) { return delegate.createNumeric(n); }
    @Override public T createByte(byte v) { return delegate.createByte(v); }
    @Override public T createInt(int v) { return delegate.createInt(v); }
    @Override public T createLong(long v) { return delegate.createLong(v); }
    @Override public T createFloat(float v) { return delegate.createFloat(v); }
    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    @Override public T createString(String s) { return delegate.createString(s); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public T createList(Stream<T> values) { return delegate.createList(values); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public T createMap(Stream<Pair<T, T>> entries) { return delegate.createMap(entries); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    @Override public DataResult<MapLike<T>> getMap(T input) { return delegate.getMap(input); }
    @Override public DataResult<T> mergeToList(T list, T value) { return delegate.mergeToList(list, value); }
    @Override public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }
    @Override public DataResult<T> mergeToPrimitive(T prefix, T value) { return delegate.mergeToPrimitive(prefix, value); }
    @Override public T createIntList(IntStream values) { return delegate.createIntList(values); }
    @Override public DataResult<IntStream> getIntStream(T input) { return delegate.getIntStream(input); }
}

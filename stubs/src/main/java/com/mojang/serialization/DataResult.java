/*
 * Holds either a value or an Error, never both; map and flatMap carry a partial value through an
 * error, and flatMap joins two error messages with "; ".
 */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Replacement for DataFixerUpper's DataResult: either a value, or an error message with an
 * optional partial value.
 */
public final class DataResult<R> {
    /** The error side of a result: its message and the partial value, if any. */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }

    /**
     * Results here carry no lifecycle, unlike DataFixerUpper's DataResult, whose success and error
     * both record one.
     */
    private final R value;          // set on success
    private final Error<R> error;   // set on failure

    private DataResult(R value, Error<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new Error<>(message, Optional.empty()));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(null, new Error<>(message, Optional.ofNullable(partial)));
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /** The value when successful, otherwise empty. */
    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return Optional.ofNullable(error);
    }

    /** The value, or the partial value of an error (the error message goes to onError). */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error == null) return Optional.ofNullable(value);
        onError.accept(error.message());
        return error.partialValue();
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.message());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (error == null) return success(f.apply(value));
        return new DataResult<>(null, new Error<>(error.messageSupplier(), error.partialValue().map(f)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (error == null) return f.apply(value);
        if (error.partialValue().isEmpty()) return error(error.messageSupplier());
        DataResult<T> second = f.apply(error.partialValue().get());
        Supplier<String> msg = second.error == null
                ? error.messageSupplier()
                : () -> error.message() + "; " + second.error.message();
        Optional<T> partial = second.error == null ? Optional.ofNullable(second.value) : second.error.partialValue();
        return new DataResult<>(null, new Error<>(msg, partial));
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        if (error == null) return this;
        Error<R> e = error;
        return new DataResult<>(null, new Error<>(() -> f.apply(e.message()), e.partialValue()));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (error != null) action.accept(error);
        return this;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : error.toString();
    }
}

// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.DataResult: only what this project calls.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier is called at once here, whereas DataFixerUpper's error keeps it and calls
        // it only when the message is read.
        return new Error<>(message.get());
    }

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E;

    record Success<R>(R value) implements DataResult<R> {
        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return function.apply(value);
        }

        public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) {
            return value;
        }
    }

    record Error<R>(String message) implements DataResult<R> {
        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return new Error<>(message);
        }

        public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
            throw exceptionSupplier.apply(message);
        }
    }
}

package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.List;
import java.util.function.Function;

/**
 * Replacement for DataFixerUpper's RecordCodecBuilder: builds a record codec from fields
 * (mapCodec.forGetter(getter)) grouped and applied to a constructor:
 * {@code RecordCodecBuilder.create(i -> i.group(a, b).apply(i, Rec::new))}.
 * A builder of O yielding F knows how to decode F from a map and how to write O's part of it.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> decoder;     // only its decode side is used
    private final FieldWriter<O> writer;

    /** Writes the fields an object contributes into a record builder. */
    private interface FieldWriter<O> {
        <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder);
    }

    private RecordCodecBuilder(MapCodec<F> decoder, FieldWriter<O> writer) {
        this.decoder = decoder;
        this.writer = writer;
    }

    /** A single field: decoded with codec, encoded from getter's value. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec, new FieldWriter<>() {
            public <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                return codec.encode(getter.apply(input), ops, builder);
            }
        });
    }

    /** Joins parts: decodes each (collecting all errors) and hands the values to f. */
    public static <O, R> RecordCodecBuilder<O, R> combine(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], R> f) {
        MapCodec<R> decoder = new MapCodec<>() {
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[parts.size()];
                StringBuilder errors = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = parts.get(i).decoder.decode(ops, input);
                    if (r.isSuccess()) {
                        values[i] = r.getOrThrow();
                    } else {
                        if (!errors.isEmpty()) errors.append("; ");
                        errors.append(r.error().get().message());
                    }
                }
                // When any part fails, this returns an error with no partial record.
                // DataFixerUpper's grouped decode can still carry a partial value built from the
                // parts' partial results.
                if (!errors.isEmpty()) return DataResult.error(errors::toString);
                return DataResult.success(f.apply(values));
            }

            public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                throw new IllegalStateException("a combined record part is written through its fields");
            }
        };
        return new RecordCodecBuilder<>(decoder, new FieldWriter<>() {
            public <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                for (RecordCodecBuilder<O, ?> part : parts) builder = part.writer.write(input, ops, builder);
                return builder;
            }
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return built.decoder.decode(ops, input);
            }

            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return built.writer.write(input, ops, prefix);
            }

            public String toString() { return "RecordCodec"; }
        };
    }

    /** What the builder lambda receives: groups fields and makes constant parts. */
    public static final class Instance<O> {

        /**
         * Only groups of one to six fields exist here. DataFixerUpper's Instance offers group for
         * up to sixteen fields, plus point and other helpers that this class lacks.
         */
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }
    }
}

package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for Minecraft 1.21.1's PacketCodec (intermediary class_9139): writes a value to a
 * buffer (a netty ByteBuf, or class_9129) and reads it back, field by field in order.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** ResultFunction: turns a codec of S into a codec of T (e.g. a list of S). */
    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }

    /** cast: the same codec, used on a narrower buffer type. */
    @SuppressWarnings("unchecked")
    default <S extends B> class_9139<S, V> method_56430() {
        return (class_9139<S, V>) this;
    }

    /** unit: writes nothing, always reads value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            public V decode(B buf) {
                return value;
            }

            public void encode(B buf, V v) {
                if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
            }
        };
    }

    /** xmap: a codec of O written as this codec's V. */
    default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        class_9139<B, V> self = this;
        return new class_9139<>() {
            public O decode(B buf) {
                return to.apply(self.decode(buf));
            }

            public void encode(B buf, O value) {
                self.encode(buf, from.apply(value));
            }
        };
    }

    /** collect: applies a result function (e.g. class_9135.method_56363 toList) to this codec. */
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
        return function.apply(this);
    }

    /** tuple: 2 fields, written and read in order, joined by the constructor. */
    static <B, C, T1, T2> class_9139<B, C> method_56435(
            class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2,
            BiFunction<T1, T2, C> constructor) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 v1 = c1.decode(buf);
                T2 v2 = c2.decode(buf);
                return constructor.apply(v1, v2);
            }

            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
            }
        };
    }

    /** tuple: 3 fields, written and read in order, joined by the constructor. */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2,
            class_9139<? super B, T3> c3, Function<C, T3> f3,
            Function3<T1, T2, T3, C> constructor) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 v1 = c1.decode(buf);
                T2 v2 = c2.decode(buf);
                T3 v3 = c3.decode(buf);
                return constructor.apply(v1, v2, v3);
            }

            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
            }
        };
    }

    /** tuple: 4 fields, written and read in order, joined by the constructor. */
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(
            class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2,
            class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4,
            Function4<T1, T2, T3, T4, C> constructor) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 v1 = c1.decode(buf);
                T2 v2 = c2.decode(buf);
                T3 v3 = c3.decode(buf);
                T4 v4 = c4.decode(buf);
                return constructor.apply(v1, v2, v3, v4);
            }

            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
                c4.encode(buf, f4.apply(value));
            }
        };
    }

    /** tuple: 5 fields, written and read in order, joined by the constructor. */
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(
            class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2,
            class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4,
            class_9139<? super B, T5> c5, Function<C, T5> f5,
            Function5<T1, T2, T3, T4, T5, C> constructor) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 v1 = c1.decode(buf);
                T2 v2 = c2.decode(buf);
                T3 v3 = c3.decode(buf);
                T4 v4 = c4.decode(buf);
                T5 v5 = c5.decode(buf);
                return constructor.apply(v1, v2, v3, v4, v5);
            }

            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
                c4.encode(buf, f4.apply(value));
                c5.encode(buf, f5.apply(value));
            }
        };
    }

    /** tuple: 6 fields, written and read in order, joined by the constructor. */
    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(
            class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2,
            class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4,
            class_9139<? super B, T5> c5, Function<C, T5> f5,
            class_9139<? super B, T6> c6, Function<C, T6> f6,
            Function6<T1, T2, T3, T4, T5, T6, C> constructor) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 v1 = c1.decode(buf);
                T2 v2 = c2.decode(buf);
                T3 v3 = c3.decode(buf);
                T4 v4 = c4.decode(buf);
                T5 v5 = c5.decode(buf);
                T6 v6 = c6.decode(buf);
                return constructor.apply(v1, v2, v3, v4, v5, v6);
            }

            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
                c4.encode(buf, f4.apply(value));
                c5.encode(buf, f5.apply(value));
                c6.encode(buf, f6.apply(value));
            }
        };
    }
}

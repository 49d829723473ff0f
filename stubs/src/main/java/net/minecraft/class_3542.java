package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft 1.21.1's StringIdentifiable (intermediary class_3542): a value (usually an
 * enum constant) with a lower-case string name, used for codecs and block state properties.
 */
public interface class_3542 {
    /** asString */
    String method_15434();

    /** createCodec: a codec writing each constant as its method_15434 name. */
    static <E extends Enum<E> & class_3542> class_7292<E> method_28140(Supplier<E[]> values) {
        return new class_7292<>(values.get());
    }

    /** EnumCodec: reads and writes enum constants by name. */
    class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
        private final Map<String, E> byName = new LinkedHashMap<>();

        public class_7292(E[] values) {
            for (E e : values) byName.put(e.method_15434(), e);
        }

        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, ops.createString(input.method_15434()));
        }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(name -> {
                E e = byName.get(name);
                return e != null
                        ? DataResult.success(Pair.of(e, ops.empty()))
                        : DataResult.error(() -> "Unknown element name: " + name);
            });
        }
    }
}

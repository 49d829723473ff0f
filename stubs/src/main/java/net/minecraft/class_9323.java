package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ComponentMap (intermediary class_9323): a read-only map from
 * component type to value. Built with class_9324; field_49584 is the empty map.
 */
public interface class_9323 {
    class_9323 field_49584 = new Simple(Map.of());

    /** get(type): null when absent. */
    @Nullable
    <T> T method_57829(class_9331<? extends T> type);

    /** getTypes. */
    Set<class_9331<?>> method_57831();

    /** getOrDefault. */
    default <T> T method_57830(class_9331<? extends T> type, T fallback) {
        T v = method_57829(type);
        return v != null ? v : fallback;
    }

    /** contains. */
    default boolean method_57832(class_9331<?> type) {
        return method_57829(type) != null;
    }

    /** builder(). */
    static class_9324 method_57827() {
        return new class_9324();
    }

    /** Plain extra: every type with its value. */
    default Map<class_9331<?>, Object> asMap() {
        Map<class_9331<?>, Object> out = new LinkedHashMap<>();
        for (class_9331<?> t : method_57831()) out.put(t, method_57829(t));
        return out;
    }

    /** Builder of a component map. */
    final class class_9324 {
        private final Map<class_9331<?>, Object> values = new LinkedHashMap<>();

        /** add(type, value): a null value removes the type. */
        public <T> class_9324 method_57840(class_9331<T> type, @Nullable T value) {
            if (value == null) values.remove(type);
            else values.put(type, value);
            return this;
        }

        /** build. */
        public class_9323 method_57838() {
            return values.isEmpty() ? field_49584 : new Simple(values);
        }
    }

    /** The plain implementation: an insertion-ordered map. */
    final class Simple implements class_9323 {
        private final Map<class_9331<?>, Object> values;

        Simple(Map<class_9331<?>, Object> values) {
            this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> @Nullable T method_57829(class_9331<? extends T> type) {
            return (T) values.get(type);
        }

        @Override
        public Set<class_9331<?>> method_57831() {
            return values.keySet();
        }

        @Override
        public Map<class_9331<?>, Object> asMap() {
            return values;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9323 m && values.equals(m.asMap());
        }

        @Override
        public int hashCode() {
            return values.hashCode();
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}

package net.minecraft;

import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.21.1's RegistryEntry (intermediary class_6880): a holder of a value,
 * either direct (class_6881) or a registered reference (class_6883) that knows its registry and id.
 */
public interface class_6880<T> {
    /** value. */
    T comp_349();

    /** streamTags: the tags this entry is in (none for direct entries). */
    Stream<class_6862<T>> method_40228();

    /** of(value): a direct entry. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    /** Direct entry. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Stream<class_6862<T>> method_40228() {
            return Stream.empty();
        }
    }

    /** Reference entry: a value registered in a registry under an id. */
    final class class_6883<T> implements class_6880<T> {
        private final class_2378<T> registry;
        private final class_2960 id;
        private final T value;

        public class_6883(class_2378<T> registry, class_2960 id, T value) {
            this.registry = registry;
            this.id = id;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Stream<class_6862<T>> method_40228() {
            return registry.tags().stream().filter(t -> registry.tagValues(t).contains(value));
        }

        @Override
        public String toString() {
            return "Reference{" + id + "=" + value + "}";
        }
    }
}

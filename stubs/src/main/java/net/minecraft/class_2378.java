package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378): ids to values in insertion
 * order, raw ids by insertion index, and tag contents (filled from data by the launcher). The plain
 * implementation is class_2370 (class_2348 when the registry has a default value).
 */
public interface class_2378<T> extends class_2359<T> {
    /** getKey: the key naming this registry. */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId: null when the value is not registered. */
    @Nullable
    class_2960 method_10221(T value);

    /** get(id): null when absent (defaulted registries return their default). */
    @Nullable
    T method_10223(@Nullable class_2960 id);

    /** containsId. */
    boolean method_10250(class_2960 id);

    /** getOrEmpty. */
    default Optional<T> method_17966(@Nullable class_2960 id) {
        return id == null || !method_10250(id) ? Optional.empty() : Optional.ofNullable(method_10223(id));
    }

    /** getCodec: the value encoded as its id string. */
    Codec<T> method_39673();

    /** getEntry(value): the registered reference (or a direct entry for an unregistered value). */
    class_6880<T> method_47983(T value);

    /** Plain extra: the reference registered under an id. */
    Optional<class_6880.class_6883<T>> getEntry(class_2960 id);

    /** iterateEntries(tag): the references of the tag's values. */
    Iterable<class_6880<T>> method_40286(class_6862<T> tag);

    /** Stand-in extra: the values in a tag (empty when the tag is unknown). */
    Set<T> tagValues(class_6862<T> tag);

    /** Stand-in extra: replace a tag's values (the data loader calls this). */
    void setTag(class_6862<T> tag, Collection<T> values);

    /** Stand-in extra: the known tags. */
    Collection<class_6862<T>> tags();

    /** Plain extra: add an entry; register() goes through here. */
    T add(class_2960 id, T value);

    /** register(registry, id, value): adds the value and returns it. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    /** registerReference(registry, id, value): adds the value and returns its reference. */
    static <T> class_6880.class_6883<T> method_47984(class_2378<T> registry, class_2960 id, T value) {
        registry.add(id, value);
        return registry.getEntry(id).orElseThrow();
    }
}

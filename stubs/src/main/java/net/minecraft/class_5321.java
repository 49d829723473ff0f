package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1's RegistryKey (intermediary class_5321): the id of a registry plus
 * the id of an entry in it. Keys are interned, so equal keys are the same object.
 */
public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    /** of(registry key, id): a key of an entry in the given registry. */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return intern(registry.value, id);
    }

    /** ofRegistry(id): the key naming a registry (its parent is minecraft:root). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) {
        return intern(class_2960.method_60656("root"), id);
    }

    /** Plain alias of method_29179. */
    public static <T> class_5321<T> of(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return method_29179(registry, id);
    }

    /** Plain alias of method_29180. */
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return method_29180(id);
    }

    /** getValue: the entry's id. */
    public class_2960 method_29177() {
        return value;
    }

    /** getRegistry: the id of the registry this key belongs to. */
    public class_2960 method_41185() {
        return registry;
    }

    public class_2960 getValue() {
        return value;
    }

    public class_2960 getRegistry() {
        return registry;
    }

    /** isOf: whether this key belongs to the given registry. */
    public boolean method_31163(class_5321<? extends class_2378<?>> registryKey) {
        return registry.equals(registryKey.value);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}

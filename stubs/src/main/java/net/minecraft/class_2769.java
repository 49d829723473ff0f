package net.minecraft;

import java.util.Collection;
import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's Property (intermediary class_2769): a named block state property with a fixed value set. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String method_11899() {
        return name;
    }

    public Class<T> method_11902() {
        return type;
    }

    /** The allowed values, in their fixed order. */
    public abstract Collection<T> method_11898();

    /** The value as written in state strings, e.g. "north", "true", "3". */
    public abstract String method_11901(T value);

    public abstract Optional<T> method_11900(String text);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + type + ", values=" + method_11898() + "}";
    }
}

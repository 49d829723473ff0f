/*
 * Lacks the equals and hashCode of Minecraft's EnumProperty, which compare name, type and values,
 * so these properties equal only themselves.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's EnumProperty (intermediary class_2754): the constants of a
 * StringIdentifiable enum (optionally filtered), named by their asString.
 */
public class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final List<T> values;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
        List<String> names = new ArrayList<>();
        for (T v : values) {
            if (names.contains(v.method_15434()))
                throw new IllegalArgumentException("Multiple values have the same name '" + v.method_15434() + "'");
            names.add(v.method_15434());
        }
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11850(String name, Class<T> type) {
        return method_11848(name, type, v -> true);
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11848(String name, Class<T> type, Predicate<T> filter) {
        return new class_2754<>(name, type, Arrays.stream(type.getEnumConstants()).filter(filter).toList());
    }

    @Override
    public Collection<T> method_11898() {
        return values;
    }

    @Override
    public String method_11901(T value) {
        return value.method_15434();
    }

    @Override
    public Optional<T> method_11900(String text) {
        for (T v : values) if (v.method_15434().equals(text)) return Optional.of(v);
        return Optional.empty();
    }
}

package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's SimpleDefaultedRegistry (intermediary class_2348): a class_2370
 * whose lookups of unknown ids or raw ids answer the value registered under the default id.
 */
public class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = class_2960.method_60654(defaultId);
    }

    @Override
    public @Nullable T method_10223(@Nullable class_2960 id) {
        T v = super.method_10223(id);
        return v != null ? v : super.method_10223(defaultId);
    }

    @Override
    public @Nullable class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }

    @Override
    public @Nullable T method_10200(int id) {
        T v = super.method_10200(id);
        return v != null ? v : super.method_10223(defaultId);
    }
}

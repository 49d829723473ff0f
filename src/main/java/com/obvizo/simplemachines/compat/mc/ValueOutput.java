/*
 * Writes values into a compound by key through the compound's own methods. store() encodes through
 * a codec, using registry-aware ops when registries are present, and writes the encoded element
 * under the key.
 */
package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.Codec;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Write-only typed access to a compound. Forwards straight to the vanilla
 * CompoundTag API.
 */
public record ValueOutput(class_2487 tag, class_7225.class_7874 registries) {
    public void putInt(String key, int v) {
        tag.method_10569(key, v);
    }

    public void putLong(String key, long v) {
        tag.method_10544(key, v);
    }

    public void putFloat(String key, float v) {
        tag.method_10548(key, v);
    }

    public void putBoolean(String key, boolean v) {
        tag.method_10556(key, v);
    }

    public void putString(String key, String v) {
        tag.method_10582(key, v);
    }

    public void discard(String key) {
        tag.method_10551(key);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        // If encoding fails, result() is empty and nothing is written, so any earlier value under
        // key stays in place.
        codec.encodeStart(registries == null
                        ? class_2509.field_11560
                        : registries.method_57093(class_2509.field_11560), value)
                .result().ifPresent(t -> tag.method_10566(key, t));
    }

    /**
     * A null value writes nothing and leaves any existing entry under key; discard removes one.
     */
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }
}

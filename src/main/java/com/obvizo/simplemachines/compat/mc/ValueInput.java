/*
 * Reads values from a compound with fallbacks. Each primitive getter checks the key with
 * method_10573 and a type code, returning the stored value on a match and the given default
 * otherwise. read() decodes one element through a codec, using registry-aware ops only when
 * registries are present.
 */
package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

/**
 * Read-only typed access to a compound, with registry context for codec
 * decoding. Every method forwards straight to the vanilla CompoundTag API.
 */
public record ValueInput(class_2487 tag, class_7225.class_7874 registries) {
    public int getIntOr(String key, int def) {
        // The primitive getters share type code 99 while getStringOr uses 8; each check matches
        // the getter beside it.
        return tag.method_10573(key, 99) ? tag.method_10550(key) : def;
    }

    public long getLongOr(String key, long def) {
        return tag.method_10573(key, 99) ? tag.method_10537(key) : def;
    }

    public float getFloatOr(String key, float def) {
        return tag.method_10573(key, 99) ? tag.method_10583(key) : def;
    }

    public boolean getBooleanOr(String key, boolean def) {
        return tag.method_10573(key, 99) ? tag.method_10577(key) : def;
    }

    public String getStringOr(String key, String def) {
        return tag.method_10573(key, 8) ? tag.method_10558(key) : def;
    }

    /**
     * Unlike getLongOr, this tells a missing key apart from a stored value: a stored 0 gives
     * Optional.of(0L), a missing key gives empty.
     */
    public Optional<Long> getLong(String key) {
        return tag.method_10573(key, 99) ? Optional.of(tag.method_10537(key)) : Optional.empty();
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        class_2520 t = tag.method_10580(key);
        // A missing key returns empty without calling the codec; a parse error also yields empty,
        // since result() drops the error.
        if (t == null) return Optional.empty();
        // Null registries select the plain ops, as for the ValueOutput built in method_57569.
        return codec.parse(registries == null
                        ? class_2509.field_11560
                        : registries.method_57093(class_2509.field_11560), t)
                .result();
    }
}

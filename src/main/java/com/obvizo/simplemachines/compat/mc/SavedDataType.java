/*
 * Loads or creates one CodecSavedData through the storage of server.method_30002(). The factory's
 * create and load paths both go through attach, so any object returned by get carries this type's
 * codec, which CodecSavedData passes back to save() here. Values live under the key "data"; if
 * parsing fails the loader builds a fresh instance from constructor instead.
 */
package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * A named saved-data type built on an id, a constructor, a codec for the data
 * itself and a data fix type.
 */
public record SavedDataType<T extends CodecSavedData>(
        class_2960 id, Supplier<T> constructor, Codec<T> codec, class_4284 fix) {
    public T get(MinecraftServer server) {
        class_18.class_8645<T> factory = new class_18.class_8645<>(
                () -> attach(constructor.get()),
                (tag, registries) -> attach(codec
                        .parse(registries.method_57093(class_2509.field_11560), tag.method_10580("data"))
                        .result().orElseGet(constructor)),
                fix);

        // The storage key joins id's method_12836 and method_12832 with an underscore, so parts a
        // and b give a_b.
        return server.method_30002().method_17983()
                .method_17924(factory, id.method_12836() + "_" + id.method_12832());
    }

    private T attach(T data) {
        data.codec = codec;
        return data;
    }

    static class_2487 save(CodecSavedData data, class_2487 tag, class_7225.class_7874 registries) {
        // The unchecked cast holds because attach sets codec only to this type's Codec<T> for the
        // same T; if encoding fails no "data" entry is written.
        @SuppressWarnings("unchecked")
        Codec<CodecSavedData> c = (Codec<CodecSavedData>) data.codec;
        c.encodeStart(registries.method_57093(class_2509.field_11560), data)
                .result().ifPresent(t -> tag.method_10566("data", t));
        return tag;
    }
}

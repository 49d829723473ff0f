package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Stand-in for Minecraft 1.21.1's GlobalPos (intermediary class_4208): a block position in a named world.
 * Encoded as {dimension: "<world id>", pos: [x, y, z]}.
 */
public record class_4208(class_5321<class_1937> comp_2207, class_2338 comp_2208) {
    private static final Codec<class_5321<class_1937>> WORLD_KEY = class_2960.CODEC.xmap(
            id -> class_5321.method_29179(class_7924.WORLD, id), class_5321::method_29177);

    public static final Codec<class_4208> field_25066 = RecordCodecBuilder.create(i -> i.group(
            WORLD_KEY.fieldOf("dimension").forGetter(class_4208::comp_2207),
            class_2338.field_25064.fieldOf("pos").forGetter(class_4208::comp_2208)
    ).apply(i, class_4208::method_19443));

    public static class_4208 method_19443(class_5321<class_1937> dimension, class_2338 pos) {
        return new class_4208(dimension, pos.method_10062());
    }

    @Override
    public String toString() {
        return comp_2207 + " " + comp_2208;
    }
}

package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Function;

/** Stand-in for Minecraft 1.21.1's Codecs (intermediary class_5699): extra codecs of the game. */
public final class class_5699 {
    /** rangedInt: an int that must lie in [min, max] when read or written. */
    public static Codec<Integer> method_48766(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value must be within range [" + min + ";" + max + "]: " + value);
        return Codec.INT.flatXmap(check, check);
    }

    /** NONNEGATIVE_INT */
    public static final Codec<Integer> field_33441 = method_48766(0, Integer.MAX_VALUE);
}

package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Registry construction helpers. */
public final class Registration {
    private Registration() {
    }

    /** Create a recipe serializer from a map codec + packet (stream) codec. */
    public static <T extends class_1860<?>> class_1865<T> serializer(
            MapCodec<T> codec, class_9139<class_9129, T> stream) {
        // The serializer just returns the codecs it was given; it holds no state of its own.
        return new class_1865<T>() {
            @Override
            public MapCodec<T> method_53736() {
                return codec;
            }

            @Override
            public class_9139<class_9129, T> method_56104() {
                return stream;
            }
        };
    }

    /**
     * Create a block entity type for the given blocks, built with a null
     * data fixer type.
     */
    public static <T extends class_2586> class_2591<T> blockEntity(
            class_2591.class_5559<T> factory, Set<class_2248> blocks) {
        // The block set is copied to an array, so its iteration order doesn't matter. An empty set
        // gives a type valid for no blocks.
        return class_2591.class_2592.method_20528(factory, blocks.toArray(new class_2248[0]))
                .method_11034(null);
    }
}

package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's ClampedModelPredicateProvider (intermediary class_6395). */
@FunctionalInterface
public interface class_6395 {
    /** The value clamped to 0..1. */
    default float call(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed) {
        return class_3532.method_15363(unclampedCall(stack, world, entity, seed), 0.0F, 1.0F);
    }

    float unclampedCall(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed);
}

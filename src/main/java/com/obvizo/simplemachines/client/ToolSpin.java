package com.obvizo.simplemachines.client;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;

import org.jetbrains.annotations.Nullable;

/** Model property: the holder's spin phase, from 0 up to {@link #FRAMES}. */
public final class ToolSpin implements class_6395, RangeSelectItemModelProperty {
    public static final ToolSpin INSTANCE = new ToolSpin();
    /** The property's type as item models name it (1.21.4 on): the one instance. */
    public static final MapCodec<ToolSpin> MAP_CODEC = MapCodec.unit(() -> INSTANCE);
    public static final int FRAMES = 6;

    @Override
    public float unclampedCall(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        return ToolEffects.phase(entity, class_310.method_1551().method_60646().method_60637(false));
    }

    @Override
    public float call(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        // Unclamped, since the phase runs past 1.
        return unclampedCall(stack, level, entity, seed);
    }

    @Override
    public float get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        return unclampedCall(stack, level, entity, seed);
    }

    @Override
    public MapCodec<ToolSpin> type() {
        return MAP_CODEC;
    }
}

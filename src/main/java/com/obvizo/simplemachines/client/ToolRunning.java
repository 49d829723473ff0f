package com.obvizo.simplemachines.client;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.class_811;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;

import org.jetbrains.annotations.Nullable;

/** Model property: 1 while the tool in the holder's main hand is spinning. */
public final class ToolRunning implements class_6395, ConditionalItemModelProperty {
    public static final ToolRunning INSTANCE = new ToolRunning();
    /** The property's type as item models name it (1.21.4 on): the one instance. */
    public static final MapCodec<ToolRunning> MAP_CODEC = MapCodec.unit(() -> INSTANCE);

    @Override
    public float unclampedCall(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        if (entity == null || !main(entity.method_6047(), stack)) return 0;
        return ToolEffects.speed(entity, class_310.method_1551().method_60646().method_60637(false)) > 0 ? 1 : 0;
    }

    @Override
    public boolean get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed, class_811 displayContext) {
        return unclampedCall(stack, level, entity, seed) > 0;
    }

    @Override
    public MapCodec<ToolRunning> type() {
        return MAP_CODEC;
    }

    /** Same stack as the held one, or an equal copy. */
    private static boolean main(class_1799 held, class_1799 stack) {
        return held == stack || class_1799.method_31577(held, stack);
    }
}

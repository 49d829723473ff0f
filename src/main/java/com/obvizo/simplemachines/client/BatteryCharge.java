/*
 * Exposes a battery item's stored energy to item models as a level from 0 to 5. Each of the three
 * lookup methods returns the same value, serving both the predicate interface and the range-select
 * property, and the codec always yields the one shared instance.
 */
package com.obvizo.simplemachines.client;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;

import org.jetbrains.annotations.Nullable;

/** Model predicate giving the item's stored energy as 0 to 5 charge bars, without clamping. */
public final class BatteryCharge implements class_6395, RangeSelectItemModelProperty {

    public static final BatteryCharge INSTANCE = new BatteryCharge();
    /** The property's type as item models name it (1.21.4 on): the one instance. */
    public static final MapCodec<BatteryCharge> MAP_CODEC = MapCodec.unit(() -> INSTANCE);

    /**
     * Integer division truncates: capacity 1000 with 999 stored gives 5 * 999 / 1000 = 4, so only
     * a full battery reaches 5; zero or negative capacity gives 0.
     */
    public static int bars(class_1799 stack) {
        long cap = BatteryBlockEntity.itemCapacity(stack);
        long e = stack.method_57825(SimpleMachines.ENERGY, 0);
        return cap <= 0 ? 0 : (int) Math.min(5, 5 * e / cap);
    }

    @Override
    public float unclampedCall(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        return bars(stack);
    }

    @Override
    public float call(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        return bars(stack);
    }

    @Override
    public float get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed) {
        return bars(stack);
    }

    @Override
    public MapCodec<BatteryCharge> type() {
        return MAP_CODEC;
    }
}

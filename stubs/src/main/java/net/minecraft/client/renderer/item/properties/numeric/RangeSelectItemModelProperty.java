package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_638;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's RangeSelectItemModelProperty (1.21.4 on, so no 1.21.1 intermediary name; Mojang name):
 * the number a "range_dispatch" item model compares with its thresholds, read from the JSON through its type.
 */
public interface RangeSelectItemModelProperty {
    /** Stand-in extra: the property types by id (the game's RangeSelectItemModelProperties.ID_MAPPER). */
    Map<class_2960, MapCodec<? extends RangeSelectItemModelProperty>> TYPES = new LinkedHashMap<>();

    float get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed);

    MapCodec<? extends RangeSelectItemModelProperty> type();
}

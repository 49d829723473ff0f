package net.minecraft.client.renderer.item.properties.conditional;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_638;
import net.minecraft.class_811;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's ConditionalItemModelProperty (1.21.4 on, so no 1.21.1 intermediary name; Mojang name):
 * the yes/no property a "condition" item model picks its branch by, read from an item model's JSON through its type.
 */
public interface ConditionalItemModelProperty {
    /** Stand-in extra: the property types by id (the game's ConditionalItemModelProperties.ID_MAPPER). */
    Map<class_2960, MapCodec<? extends ConditionalItemModelProperty>> TYPES = new LinkedHashMap<>();

    boolean get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 entity, int seed, class_811 displayContext);

    MapCodec<? extends ConditionalItemModelProperty> type();
}

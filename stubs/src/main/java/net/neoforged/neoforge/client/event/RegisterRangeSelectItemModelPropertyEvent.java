package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.class_2960;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterRangeSelectItemModelPropertyEvent (mod bus): property types that "range_dispatch" item models name by id. */
public class RegisterRangeSelectItemModelPropertyEvent extends Event {
    public void register(class_2960 id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
        RangeSelectItemModelProperty.TYPES.put(id, codec);
    }
}

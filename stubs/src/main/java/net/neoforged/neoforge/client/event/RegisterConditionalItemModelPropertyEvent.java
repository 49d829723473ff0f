package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.class_2960;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterConditionalItemModelPropertyEvent (mod bus): property types that "condition" item models name by id. */
public class RegisterConditionalItemModelPropertyEvent extends Event {
    public void register(class_2960 id, MapCodec<? extends ConditionalItemModelProperty> codec) {
        ConditionalItemModelProperty.TYPES.put(id, codec);
    }
}

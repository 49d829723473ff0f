package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2960;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterSpecialModelRendererEvent (mod bus): renderer types that "special" item models name by id. */
public class RegisterSpecialModelRendererEvent extends Event {
    public void register(class_2960 id, MapCodec<? extends SpecialModelRenderer.Unbaked> codec) {
        SpecialModelRenderer.Unbaked.TYPES.put(id, codec);
    }
}

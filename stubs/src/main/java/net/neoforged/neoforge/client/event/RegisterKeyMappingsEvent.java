package net.neoforged.neoforge.client.event;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterKeyMappingsEvent (mod bus): adds key mappings to the controls (the client stand-in's list). */
public class RegisterKeyMappingsEvent extends Event {
    public void register(class_304 key) {
        KeyBindingHelper.registerKeyBinding(key);
    }
}

package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: adds mod key bindings to the controls. */
public final class KeyBindingHelper {
    /** Stand-in extra: the registered bindings, in order. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }
}

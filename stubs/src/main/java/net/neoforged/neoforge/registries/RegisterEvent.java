package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterEvent (mod bus): posted once per registry, in the game's order. */
public class RegisterEvent extends Event {
    private final class_2378<?> registry;

    public RegisterEvent(class_2378<?> registry) {
        this.registry = registry;
    }

    /** Runs {@code action} when this event is for the registry {@code key}, with a helper that registers into it. */
    @SuppressWarnings("unchecked")
    public <T> void register(class_5321<? extends class_2378<T>> key, Consumer<RegisterHelper<T>> action) {
        if (registry.method_30517().equals(key)) action.accept((id, value) -> class_2378.method_10230((class_2378<T>) registry, id, value));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(class_2960 id, T value);
    }
}

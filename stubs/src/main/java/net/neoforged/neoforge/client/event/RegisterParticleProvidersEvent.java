package net.neoforged.neoforge.client.event;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's RegisterParticleProvidersEvent (mod bus): particle providers made from the sprite set
 * of the type's particle definition, which the client stand-in reads when it loads its resources.
 */
public class RegisterParticleProvidersEvent extends Event {
    public <T extends class_2394> void registerSpriteSet(class_2396<T> type, SpriteParticleRegistration<T> registration) {
        ParticleFactoryRegistry.getInstance().register(type, registration::create);
    }

    /** Stand-in for ParticleEngine.SpriteParticleRegistration (class_702$class_4091). */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends class_2394> {
        class_707<T> create(class_4002 sprites);
    }
}

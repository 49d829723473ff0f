package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's ParticleFactory (intermediary class_707): makes a particle for an effect. */
@FunctionalInterface
public interface class_707<T extends class_2394> {
    @Nullable class_703 createParticle(T parameters, class_638 world, double x, double y, double z,
                                       double velocityX, double velocityY, double velocityZ);
}

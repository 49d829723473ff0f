package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ParticleManager (intermediary class_702): the live particles, made by the
 * factory registered for their type and ticked with the client. Stand-in extras: {@code particles}, register, tick.
 */
public class class_702 {
    public final List<class_703> particles = new ArrayList<>();
    /** Stand-in extra: the factory per particle type. */
    public final Map<class_2396<?>, class_707<?>> factories = new LinkedHashMap<>();
    private final Supplier<class_638> world;

    public class_702(Supplier<class_638> world) {
        this.world = world;
    }

    /** Stand-in extra (registerFactory) */
    public <T extends class_2394> void register(class_2396<T> type, class_707<T> factory) {
        factories.put(type, factory);
    }

    /** addParticle: null when the type has no factory or the factory made none. */
    @SuppressWarnings("unchecked")
    public @Nullable class_703 method_3056(class_2394 parameters, double x, double y, double z,
                                           double velocityX, double velocityY, double velocityZ) {
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(parameters.method_10295());
        class_703 particle = factory == null ? null
                : factory.createParticle(parameters, world.get(), x, y, z, velocityX, velocityY, velocityZ);
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** Stand-in extra (tick): every particle ticks; dead ones go. */
    public void tick() {
        for (class_703 p : new ArrayList<>(particles)) p.method_3070();
        particles.removeIf(p -> !p.isAlive());
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ParticleManager (intermediary class_702): the live particles, made by the
 * factory registered for their type (the vanilla block dust's from the start), ticked with the client and drawn
 * each frame. Stand-in extras: {@code particles}, register, tick, render.
 */
public class class_702 {
    public final List<class_703> particles = new ArrayList<>();
    /** Stand-in extra: the factory per particle type. */
    public final Map<class_2396<?>, class_707<?>> factories = new LinkedHashMap<>();
    private final Supplier<class_638> world;

    public class_702(Supplier<class_638> world) {
        this.world = world;
        register(class_2398.field_11217, Dust::new);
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

    /** Stand-in extra (renderParticles): every live particle draws itself into its sheet's buffer. */
    public void render(class_4597 buffers, class_4184 camera, float tickDelta) {
        for (class_703 p : particles) p.buildGeometry(buffers.getBuffer(p.method_18122().layer), camera, tickDelta);
    }

    /** Stand-in extra (the game's BlockDustParticle): a small grey bit of a block that falls; the missing sprite. */
    private static final class Dust extends class_4003 {
        Dust(class_2388 effect, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
            super(world, x, y, z);
            this.sprite = new class_1058(class_1047.method_4539());
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3844 = 1.0F;
            this.field_17867 /= 2.0F;
            method_3084(0.6F, 0.6F, 0.6F);
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17827;
        }
    }
}

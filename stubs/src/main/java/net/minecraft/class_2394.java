package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ParticleEffect (intermediary class_2394): a particle with its parameters. */
public interface class_2394 {
    /** getType. */
    class_2396<?> method_10295();
}

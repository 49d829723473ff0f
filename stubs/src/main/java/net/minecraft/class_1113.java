package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SoundInstance (intermediary class_1113): a sound to play. */
public interface class_1113 {
    /** Stand-in extra (getId): the sound event's id. */
    class_2960 id();

    /** shouldAlwaysPlay */
    default boolean method_4785() {
        return false;
    }

    /** Stand-in extra (isRepeatable): loops until stopped. */
    boolean repeats();
}

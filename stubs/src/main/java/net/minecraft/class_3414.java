package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's SoundEvent (intermediary class_3414): a sound id, with an optional
 * fixed audible range.
 */
public final class class_3414 {
    private final class_2960 id;
    private final Optional<Float> fixedRange;

    private class_3414(class_2960 id, Optional<Float> fixedRange) {
        this.id = id;
        this.fixedRange = fixedRange;
    }

    /** of(id): a variable-range sound. */
    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id, Optional.empty());
    }

    /** of(id, range): a fixed-range sound. */
    public static class_3414 method_47909(class_2960 id, float range) {
        return new class_3414(id, Optional.of(range));
    }

    /** getId. */
    public class_2960 method_14833() {
        return id;
    }

    /** getDistanceToTravel(volume). */
    public float method_43044(float volume) {
        return fixedRange.orElse(volume > 1.0f ? 16.0f * volume : 16.0f);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + id + "]";
    }
}

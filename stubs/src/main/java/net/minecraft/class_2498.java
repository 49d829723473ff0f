package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockSoundGroup (intermediary class_2498): a block's volume, pitch and
 * break/step/place/hit/fall sounds. field_11533 METAL, field_11535 GRASS, field_11544 STONE,
 * field_27204 COPPER.
 */
public class class_2498 {
    public final float volume;
    public final float pitch;
    private final class_3414 breakSound, stepSound, placeSound, hitSound, fallSound;

    public class_2498(float volume, float pitch, class_3414 breakSound, class_3414 stepSound, class_3414 placeSound,
            class_3414 hitSound, class_3414 fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static class_2498 of(String material) {
        return new class_2498(1.0f, 1.0f, class_3417.register("block." + material + ".break"),
                class_3417.register("block." + material + ".step"), class_3417.register("block." + material + ".place"),
                class_3417.register("block." + material + ".hit"), class_3417.register("block." + material + ".fall"));
    }

    /** METAL. */
    public static final class_2498 field_11533 = of("metal");
    /** GRASS. */
    public static final class_2498 field_11535 = of("grass");
    /** STONE. */
    public static final class_2498 field_11544 = of("stone");
    /** COPPER. */
    public static final class_2498 field_27204 = of("copper");
    public static final class_2498 WOOD = of("wood");
    public static final class_2498 GLASS = of("glass");
    public static final class_2498 SAND = of("sand");
    public static final class_2498 GRAVEL = of("gravel");

    /** getVolume. */
    public float method_10597() {
        return volume;
    }

    /** getPitch. */
    public float method_10599() {
        return pitch;
    }

    /** getBreakSound. */
    public class_3414 method_10595() {
        return breakSound;
    }

    /** getStepSound. */
    public class_3414 method_10594() {
        return stepSound;
    }

    /** getPlaceSound. */
    public class_3414 method_10598() {
        return placeSound;
    }

    /** getHitSound. */
    public class_3414 method_10596() {
        return hitSound;
    }

    /** getFallSound. */
    public class_3414 method_10593() {
        return fallSound;
    }
}

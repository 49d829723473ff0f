package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockSoundGroup (intermediary class_2498): only registers each
 * group's break/step/place/hit/fall sounds. field_11533 METAL, field_11535 GRASS, field_11544 STONE,
 * field_27204 COPPER.
 */
public class class_2498 {
    /** Registers the material's break/step/place/hit/fall sounds. */
    private static class_2498 of(String material) {
        for (String s : new String[] {"break", "step", "place", "hit", "fall"}) class_3417.register("block." + material + "." + s);
        return new class_2498();
    }

    /** METAL. */
    public static final class_2498 field_11533 = of("metal");
    /** GRASS. */
    public static final class_2498 field_11535 = of("grass");
    /** STONE. */
    public static final class_2498 field_11544 = of("stone");
    /** COPPER. */
    public static final class_2498 field_27204 = of("copper");
}

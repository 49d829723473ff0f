package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft 1.21.1's FeatureFlags (intermediary class_7701): field_40182 is VANILLA_FEATURES. */
public final class class_7701 {
    /** VANILLA_FEATURES. */
    public static final class_7699 field_40182 = new class_7699(Set.of("minecraft:vanilla"));
}

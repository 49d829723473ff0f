package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft 1.21.1's FeatureSet (intermediary class_7699): a set of enabled feature flags by name. */
public record class_7699(Set<String> flags) {
    public class_7699 {
        flags = Set.copyOf(flags);
    }
}

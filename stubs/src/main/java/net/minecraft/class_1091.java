package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ModelIdentifier (intermediary class_1091): a model id and its variant. */
public record class_1091(class_2960 comp_2875, String variant) {
    @Override
    public String toString() {
        return comp_2875 + "#" + variant;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ModelBakeSettings (intermediary class_3665): no rotation here. */
public interface class_3665 {
    /** Stand-in extra: the identity settings. */
    class_3665 IDENTITY = new class_3665() {
    };
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ItemConvertible (intermediary class_1935): something that names an item. */
public interface class_1935 {
    /** asItem. */
    class_1792 method_8389();
}

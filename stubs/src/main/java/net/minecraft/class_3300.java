package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ResourceManager (intermediary class_3300): resources of one kind
 * ("assets" or "data"). The plain implementation (ofClassPath) reads {@code <kind>/<namespace>/<path>}
 * from the class path.
 */
public interface class_3300 extends class_5912 {
}

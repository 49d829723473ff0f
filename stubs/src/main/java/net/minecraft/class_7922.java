package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DefaultedRegistry (intermediary class_7922): a registry whose
 * get(id) answers a default value for unknown ids.
 */
public interface class_7922<T> extends class_2378<T> {
}

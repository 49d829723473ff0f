package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Packet (intermediary class_2596): something sent to a listener
 * of type T. The stand-in sends nothing over a network; packets are plain data holders.
 */
public interface class_2596<T> {
}

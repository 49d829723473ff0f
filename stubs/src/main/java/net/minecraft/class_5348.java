package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StringVisitable (intermediary class_5348): text that gives a string. */
public interface class_5348 {
    String getString();
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's OrderedText (intermediary class_5481): a text flattened for drawing.
 * Here it keeps the text's string (plain extra string()).
 */
@FunctionalInterface
public interface class_5481 {
    String string();
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ScreenHandlerProvider (intermediary class_3936): a screen over a menu. */
public interface class_3936<T extends class_1703> {
}

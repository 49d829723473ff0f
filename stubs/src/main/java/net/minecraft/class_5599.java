package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityModelLoader (intermediary class_5599). */
public class class_5599 {
}

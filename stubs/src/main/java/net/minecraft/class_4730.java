package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpriteIdentifier (intermediary class_4730): an atlas and a texture id in it. */
public record class_4730(class_2960 atlas, class_2960 texture) {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpriteProvider (intermediary class_4002): the sprites of a particle type. */
public interface class_4002 {
    class_1058 getSprite(class_5819 random);
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's MobEntity (intermediary class_1308): a living entity with AI in the game;
 * here a plain living entity that can be placed in a world and queried by class.
 */
public class class_1308 extends class_1309 implements class_9460 {
    public class_1308(class_1937 world) {
        super(world);
    }
}

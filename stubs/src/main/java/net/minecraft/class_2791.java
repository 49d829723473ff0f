package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Chunk (intermediary class_2791): a 16x16 column of a level; every chunk is always loaded here. */
public class class_2791 {
    public class_2791(class_1937 world, class_1923 pos) {
    }
}

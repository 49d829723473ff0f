package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PlayerAbilities (intermediary class_1656): the player's mode flags. */
public class class_1656 {
    /** creativeMode */
    public boolean field_7477;
    /** allowModifyWorld */
    public boolean field_7476 = true;
}

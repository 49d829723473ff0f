package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Clearable (intermediary class_3829): something whose contents can be emptied. */
public interface class_3829 {
    /** clear */
    void method_5448();
}

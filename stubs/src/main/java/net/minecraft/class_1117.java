package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TickableSoundInstance (intermediary class_1117): ticked while it plays. */
public interface class_1117 extends class_1113 {
    /** isDone */
    boolean method_4793();

    /** tick */
    void method_16896();
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RenderTickCounter (intermediary class_9779): frames are drawn at tick ends. */
public class class_9779 {
    /** getTickDelta */
    public float method_60637(boolean ignoreFreeze) {
        return 1.0F;
    }
}

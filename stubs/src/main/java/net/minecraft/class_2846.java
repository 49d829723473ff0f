package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's PlayerActionC2SPacket (intermediary class_2846): only its Action enum
 * (class_2846$class_2847), the digging actions a client sends.
 */
public class class_2846 {
    public enum class_2847 {
        /** START_DESTROY_BLOCK */
        field_12968,
        /** ABORT_DESTROY_BLOCK */
        field_12971,
        /** STOP_DESTROY_BLOCK */
        field_12973
    }
}

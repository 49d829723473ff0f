package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayPacketListener (intermediary class_2602): the client
 * side that receives play packets. Only used as a type argument.
 */
public interface class_2602 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EquipmentHolder (intermediary class_9460): something with equipment slots. */
public interface class_9460 {
}

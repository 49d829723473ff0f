package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's TooltipType (intermediary class_1836): whether advanced tooltips
 * and creative mode are on.
 */
public interface class_1836 {
    record Default(boolean advanced, boolean creative) implements class_1836 {
    }
}

package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's ScreenHandlerFactory (intermediary class_1270): makes a menu for a player. */
@FunctionalInterface
public interface class_1270 {
    /** createMenu(syncId, playerInventory, player) */
    @Nullable class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}

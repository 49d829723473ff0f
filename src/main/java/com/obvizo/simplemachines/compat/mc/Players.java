package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

/** Player helpers. */
public final class Players {
    private Players() {
    }

    /** Show a message above the hotbar (the action-bar overlay). */
    public static void overlay(class_1657 player, class_2561 message) {
        // Passing true selects the action bar instead of the chat log.
        player.method_7353(message, true);
    }
}

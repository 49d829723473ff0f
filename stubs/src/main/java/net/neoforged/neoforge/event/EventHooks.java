package net.neoforged.neoforge.event;

import net.minecraft.class_1268;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Stand-in for NeoForge's EventHooks: where the game posts NeoForge's events (join, leave, block use). */
public final class EventHooks {
    /** A player joined: data is synced to it, then it is logged in. */
    public static void firePlayerLoggedIn(class_3222 player) {
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void firePlayerLoggedOut(class_3222 player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** Before a block is used; a cancelled event ends the use with its cancellation result. */
    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(class_3222 player, class_1268 hand, class_3965 hit) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit));
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.neoforged.neoforge.event.EventHooks;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1's PlayerManager (intermediary class_3324): the connected players.
 * Stand-in extras: connect (adds the player to the list and its world, then fires Fabric's JOIN and NeoForge's
 * login) and disconnect (fires DISCONNECT and NeoForge's logout, then removes it).
 */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in extra: a player joins. */
    public class_3244 connect(class_3222 player) {
        class_3244 handler = new class_3244(server, player);
        players.add(player);
        player.method_37908().method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, null, server);
        EventHooks.firePlayerLoggedIn(player);
        return handler;
    }

    /** Stand-in extra: a player leaves; its open menu is closed first. */
    public void disconnect(class_3222 player) {
        player.method_7346();
        class_3244 handler = player.field_13987 != null ? player.field_13987 : new class_3244(server, player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, server);
        EventHooks.firePlayerLoggedOut(player);
        players.remove(player);
        player.method_37908().removeEntityStandIn(player);
    }

    /** getPlayer(uuid) */
    public @Nullable class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
}

package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (intermediary class_634): the client's link to the
 * server in the same process. {@link #sync} takes in what the server would have sent since the last tick: the
 * level, the player, the other players in its level (place, look and hands), menus opened and closed, and the open
 * menu's slots and properties.
 */
public class class_634 {
    private final class_310 client;
    private class_1703 serverMenu;

    public class_634(class_310 client) {
        this.client = client;
        this.serverMenu = client.serverPlayer.field_7498;
    }

    /** getPlayerListEntry: any player on the server. */
    public @Nullable class_640 method_2871(UUID uuid) {
        class_3222 player = client.serverPlayer.method_37908().method_8503().method_3760().method_14602(uuid);
        return player == null ? null : new class_640(player.method_7334());
    }

    /** Stand-in extra (sendPacket of a custom payload): handed to the server's receiver. */
    public void send(class_8710 payload) {
        ServerPlayNetworking.receive(client.serverPlayer, payload);
    }

    /** Stand-in extra: one round of the server's updates. */
    public void sync() {
        class_3222 player = client.serverPlayer;
        client.field_1687.sync((class_3218) player.method_37908());
        client.field_1724.sync(player);
        for (class_1657 theirs : player.method_37908().method_18456()) {
            if (theirs == player) continue;
            class_745 other = client.field_1687.method_8469(theirs.method_5628()) instanceof class_745 o ? o : null;
            if (other == null) {
                other = new class_745(client.field_1687, theirs.method_7334());
                other.method_5838(theirs.method_5628());
                client.field_1687.method_8649(other);
            }
            other.method_5808(theirs.method_23317(), theirs.method_23318(), theirs.method_23321(), theirs.method_36454(), theirs.method_36455());
            for (class_1268 hand : class_1268.values()) {
                if (!class_1799.method_7973(other.method_5998(hand), theirs.method_5998(hand))) other.method_6122(hand, theirs.method_5998(hand).method_7972());
            }
        }
        if (player.field_7512 != serverMenu) {
            serverMenu = player.field_7512;
            if (serverMenu == player.field_7498) {
                client.field_1724.field_7512 = client.field_1724.field_7498;
                if (client.field_1755 instanceof class_465<?>) client.setScreen(null);
            } else {
                class_3929.open(serverMenu.getType(), client, serverMenu.field_7763, player.menuTitle);
            }
        }
        class_1703 mine = client.field_1724.field_7512;
        if (mine == client.field_1724.field_7498 || mine.field_7763 != serverMenu.field_7763) return;
        for (int i = 0; i < Math.min(mine.field_7761.size(), serverMenu.field_7761.size()); i++) {
            class_1799 theirs = serverMenu.field_7761.get(i).method_7677();
            if (!class_1799.method_7973(mine.field_7761.get(i).method_7677(), theirs)) {
                mine.field_7761.get(i).field_7871.method_5447(mine.field_7761.get(i).method_34266(), theirs.method_7972());
            }
        }
        int[] values = values(serverMenu);
        int i = 0;
        for (class_3913 d : mine.properties()) {
            for (int k = 0; k < d.method_17389() && i < values.length; k++, i++) {
                if (d.method_17390(k) != values[i]) d.method_17391(k, values[i]);
            }
        }
    }

    private static int[] values(class_1703 menu) {
        int n = 0;
        for (class_3913 d : menu.properties()) n += d.method_17389();
        int[] out = new int[n];
        int i = 0;
        for (class_3913 d : menu.properties()) for (int k = 0; k < d.method_17389(); k++) out[i++] = d.method_17390(k);
        return out;
    }
}

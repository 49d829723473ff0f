package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.21.1's ServerPlayNetworkHandler (intermediary class_3244): a connected player's link. */
public class class_3244 {
    /** player */
    public class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }
}

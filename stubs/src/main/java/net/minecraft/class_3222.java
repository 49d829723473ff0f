package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222): a player on the server, with its
 * interaction manager and (once connected through the PlayerManager) its network handler.
 */
public class class_3222 extends class_1657 {
    /** interactionManager */
    public final class_3225 field_13974;
    /** networkHandler: set by PlayerManager.connect. */
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0.0F, profile);
        this.field_13974 = new class_3225(this);
    }
}

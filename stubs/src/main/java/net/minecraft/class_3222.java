package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222): a player on the server, with its
 * interaction manager and (once connected through the PlayerManager) its network handler.
 * Stand-in extra: {@code particles} keeps the particle effects the server sent to this player.
 */
public class class_3222 extends class_1657 {
    /** interactionManager */
    public final class_3225 field_13974;
    /** networkHandler: set by PlayerManager.connect. */
    public class_3244 field_13987;
    /** Stand-in extra: each particle the server sent to this player (one per spawnParticles call). */
    public final List<class_2394> particles = new ArrayList<>();

    /** Stand-in extra: the title sent with the last menu opened (the game's open-screen packet carries it). */
    public class_2561 menuTitle = class_2561.method_43473();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0.0F, profile);
        this.field_13974 = new class_3225(this);
    }

    /** tick: the interaction manager's update (block breaking), then the player's own tick. */
    @Override
    public void method_5773() {
        field_13974.method_14264();
        super.method_5773();
    }

    /** openHandledScreen: opens the menu, and keeps its title for this player's client. */
    @Override
    public java.util.OptionalInt method_17355(@org.jspecify.annotations.Nullable class_3908 factory) {
        java.util.OptionalInt id = super.method_17355(factory);
        if (id.isPresent()) menuTitle = factory.method_5476();
        return id;
    }
}

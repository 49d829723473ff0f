package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft 1.21.1's OtherClientPlayerEntity (intermediary class_745): another player on the server as
 * this client shows it, kept in step by the network handler ({@link class_634#sync}).
 */
public class class_745 extends class_1657 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0, profile);
    }
}

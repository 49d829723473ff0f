package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft 1.21.1's PlayerListEntry (intermediary class_640): a player the client knows of. */
public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }
}

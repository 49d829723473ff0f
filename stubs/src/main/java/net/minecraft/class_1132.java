package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.21.1's IntegratedServer (intermediary class_1132): the server inside a client. */
public class class_1132 extends MinecraftServer {
    public class_1132(Path runDirectory) {
        super(runDirectory);
    }
}

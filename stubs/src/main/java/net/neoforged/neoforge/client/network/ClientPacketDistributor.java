package net.neoforged.neoforge.client.network;

import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's ClientPacketDistributor: sends a payload from the client to its server (in-process). */
public final class ClientPacketDistributor {
    public static void sendToServer(class_8710 payload) {
        PayloadRegistrar.receive(class_310.method_1551().serverPlayer, payload);
    }
}

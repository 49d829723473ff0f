package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Stand-in for Fabric API's ClientPlayNetworking: payloads from the client to the server. */
public final class ClientPlayNetworking {
    /** send: through the client's connection, in-process to the server's receiver. */
    public static void send(class_8710 payload) {
        class_310.method_1551().method_1562().send(payload);
    }
}

package net.fabricmc.fabric.api.networking.v1;

/**
 * Stand-in for Fabric API's PacketSender: sends payloads to the other side of a connection.
 * In the stand-in nothing goes over a wire.
 */
public interface PacketSender {
}

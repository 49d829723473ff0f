package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_8710;

/**
 * Stand-in for Fabric API's PacketSender: sends payloads to the other side of a connection.
 * In the stand-in nothing goes over a wire; {@link Recorder} keeps what was sent.
 */
public interface PacketSender {
    void sendPacket(class_8710 payload);

    /** Stand-in extra: a sender that records the payloads sent through it, in order. */
    final class Recorder implements PacketSender {
        public final List<class_8710> sent = new ArrayList<>();

        @Override
        public void sendPacket(class_8710 payload) {
            sent.add(payload);
        }
    }
}

package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's PayloadTypeRegistry: which codec reads and writes each custom
 * payload id, per direction. ServerPlayNetworking.receive uses the client-to-server table.
 */
public final class PayloadTypeRegistry<B extends ByteBuf> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    /** Payloads the client sends to the server during play. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /** Registers the codec of a payload id; an id can be registered once. */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id)) throw new IllegalArgumentException("Payload " + id + " is already registered for " + name);
        codecs.put(id, codec);
    }

    /** Stand-in extra: the codec registered for an id, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<? super B, T> codec(class_8710.class_9154<T> id) {
        return (class_9139<? super B, T>) codecs.get(id);
    }
}

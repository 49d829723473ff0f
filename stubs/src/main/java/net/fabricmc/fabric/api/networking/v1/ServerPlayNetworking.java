package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ServerPlayNetworking: server-side receivers of client payloads.
 * There is no connection: {@link #receive} (stand-in extra) hands a payload the client sent to the
 * receiver in-process, after writing it to a buffer and reading it back through the codec
 * registered in PayloadTypeRegistry.playC2S().
 */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    /** Registers the receiver of a payload id; false when the id already has one. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) return false;
        RECEIVERS.put(type, handler);
        return true;
    }

    /**
     * Stand-in extra: delivers a payload sent by the client of {@code player}. The payload is
     * encoded and decoded through its registered C2S codec, then given to the receiver on the
     * calling thread. Returns false when no codec or no receiver is registered for its id.
     */
    public static boolean receive(class_3222 player, class_8710 payload) {
        return deliver(player, payload.method_56479(), payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> boolean deliver(class_3222 player, class_8710.class_9154<T> id, class_8710 payload) {
        class_9139<? super class_9129, T> codec = PayloadTypeRegistry.playC2S().codec(id);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(id);
        if (codec == null || handler == null) return false;
        class_9129 buf = new class_9129(Unpooled.buffer(), class_5455.INSTANCE);
        ((class_9139<class_9129, T>) codec).encode(buf, (T) payload);
        T decoded = ((class_9139<class_9129, T>) codec).decode(buf);
        handler.receive(decoded, new Context() {
            @Override public class_3222 player() { return player; }
        });
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is told about the payload's sender. */
    public interface Context {
        class_3222 player();
    }
}

package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in for NeoForge's PayloadRegistrar: registers payload types with their codec and handler.
 * There is no connection: {@link #receive} (stand-in extra) hands a payload a client sent to its
 * server handler in-process, after writing it to a buffer and reading it back through its codec.
 */
public class PayloadRegistrar {
    private static final Map<class_8710.class_9154<?>, Entry<?>> TO_SERVER = new HashMap<>();
    public PayloadRegistrar(String version) {
    }

    private record Entry<T extends class_8710>(class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
    }

    public <T extends class_8710> PayloadRegistrar playToServer(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, new Entry<>(codec, handler));
        return this;
    }

    /** Stand-in extra: the server receives a payload from {@code sender}'s client; false when its type is not registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(class_3222 sender, T payload) {
        Entry<T> entry = (Entry<T>) TO_SERVER.get(payload.method_56479());
        if (entry == null) return false;
        class_9129 buf = new class_9129(Unpooled.buffer(), class_5455.INSTANCE);
        ((class_9139<class_9129, T>) entry.codec()).encode(buf, payload);
        T decoded = ((class_9139<class_9129, T>) entry.codec()).decode(buf);
        entry.handler().handle(decoded, () -> sender);
        return true;
    }
}

package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Stand-in for Fabric API's ClientTickEvents: END_CLIENT_TICK, fired by the client launcher after each client tick. */
public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            listeners -> client -> { for (EndTick l : listeners) l.onEndTick(client); });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}

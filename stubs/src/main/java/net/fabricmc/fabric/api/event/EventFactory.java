package net.fabricmc.fabric.api.event;

import java.util.function.Function;

/** Stand-in for Fabric API's EventFactory: builds array-backed events. */
public final class EventFactory {
    /** An event whose invoker is made from the current listener array by invokerFactory. */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        @SuppressWarnings("unchecked")
        Class<T> t = (Class<T>) type;
        return new Event<>(t, invokerFactory);
    }
}

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's HandledScreens (intermediary class_3929): the screen made for each menu type. */
public final class class_3929 {
    /** Stand-in extra: the providers by menu type, in registration order. */
    public static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new LinkedHashMap<>();

    /** register */
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(
            class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.put(type, provider) != null) throw new IllegalStateException("duplicate screen for " + type);
    }

    /**
     * Stand-in extra (open): the client side of the server opening a menu: the type's own factory makes the
     * client menu, the provider makes the screen, which is shown. False when the type has no screen.
     */
    @SuppressWarnings("unchecked")
    public static boolean open(class_3917<?> type, class_310 client, int syncId, class_2561 title) {
        class_3930<class_1703, ?> provider = (class_3930<class_1703, ?>) PROVIDERS.get(type);
        if (provider == null) return false;
        class_1703 menu = type.create(syncId, client.field_1724.method_31548());
        class_437 screen = provider.create(menu, client.field_1724.method_31548(), title);
        client.field_1724.field_7512 = menu;
        client.setScreen(screen);
        return true;
    }

    /** Stand-in for HandledScreens.Provider (class_3929$class_3930). */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}

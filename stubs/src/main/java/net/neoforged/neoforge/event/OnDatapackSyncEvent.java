package net.neoforged.neoforge.event;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_3956;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's OnDatapackSyncEvent (game bus): data is being sent to a joining player.
 * Only the recipes of the types named through {@link #sendRecipes} go to the client.
 */
public class OnDatapackSyncEvent extends Event {
    private static final Map<class_3222, Set<class_3956<?>>> SENT = new WeakHashMap<>();
    private final class_3222 player;

    public OnDatapackSyncEvent(class_3222 player) {
        this.player = player;
    }

    public void sendRecipes(class_3956<?>... types) {
        SENT.computeIfAbsent(player, p -> new LinkedHashSet<>()).addAll(Set.of(types));
    }

    /** Stand-in extra: the recipe types whose recipes were sent to the player's client. */
    public static Set<class_3956<?>> sentTo(class_3222 player) {
        return SENT.getOrDefault(player, Set.of());
    }
}

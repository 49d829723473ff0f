package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's PersistentStateManager (intermediary class_26): named saved data of a level.
 * Instead of files it keeps a map of saved compounds: {@link #save()} writes each dirty state there with writeNbt,
 * {@link #unload()} forgets the live instances, and getOrCreate reads a state back from the map.
 */
public class class_26 {
    private final Map<String, class_18> loaded = new LinkedHashMap<>();
    /** Stand-in extra: the saved compounds by name (what writeNbt produced). */
    public final Map<String, class_2487> stored = new LinkedHashMap<>();

    /** getOrCreate(type, name): the live instance, else one read from the saved map, else a fresh one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        class_18 existing = loaded.get(name);
        if (existing != null) return (T) existing;
        class_2487 saved = stored.get(name);
        T state = saved != null ? type.deserializer().apply(saved, class_5455.INSTANCE) : null;
        if (state == null) state = type.constructor().get();
        loaded.put(name, state);
        return state;
    }

    /** Stand-in extra (save): writes every dirty state into {@link #stored} and clears its dirty flag. */
    public void save() {
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            if (e.getValue().isDirty()) {
                stored.put(e.getKey(), e.getValue().method_75(new class_2487(), class_5455.INSTANCE));
                e.getValue().setDirty(false);
            }
        }
    }

    /** Stand-in extra: forgets the live instances, as after a restart; the next getOrCreate reads the saved map. */
    public void unload() {
        loaded.clear();
    }
}

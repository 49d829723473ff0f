package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1860;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.class_9695;

/**
 * Stand-in for Minecraft's RecipeMap (1.21.2 on, so no 1.21.1 intermediary name; Mojang name): recipes by type,
 * as the client receives them.
 */
public final class RecipeMap {
    private final Map<class_3956<?>, List<class_8786<?>>> byType = new HashMap<>();

    /** create */
    public static RecipeMap create(Iterable<class_8786<?>> recipes) {
        RecipeMap map = new RecipeMap();
        for (class_8786<?> r : recipes) map.byType.computeIfAbsent(r.comp_1933().method_17716(), t -> new ArrayList<>()).add(r);
        return map;
    }

    /** byType */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> Collection<class_8786<T>> byType(class_3956<T> type) {
        return (Collection<class_8786<T>>) (Collection<?>) byType.getOrDefault(type, List.of());
    }
}

package com.obvizo.simplemachines.compat.jei;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1860;
import net.minecraft.class_310;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

/**
 * Recipe lookup shared by the recipe viewers: the configured source first, the integrated
 * server's recipe manager as the fallback.
 */
public final class ViewerRecipes {
    /** Supplies the recipes for a type; empty by default. */
    public static java.util.function.Function<class_3956<?>, java.util.Collection<? extends class_8786<?>>> source = t -> java.util.List.of();

    private ViewerRecipes() {}

    @SuppressWarnings("unchecked")
    public static <T extends class_1860<?>> List<class_8786<T>> get(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> h : source.apply(type)) {
            // The cast is unchecked but is guarded by the identity check on the recipe's type.
            if (h.comp_1933().method_17716() == type) out.add((class_8786<T>) h);
        }
        // nothing from the source: fall back to the integrated server, if there is one
        if (out.isEmpty()) {
            // This is null on a client without an integrated server, and the list then stays
            // empty.
            MinecraftServer server = class_310.method_1551().method_1576();
            if (server != null) {
                for (class_8786<?> h : server.method_3772().method_8126()) {
                    if (h.comp_1933().method_17716() == type) out.add((class_8786<T>) h);
                }
            }
        }
        // sorted by recipe id
        out.sort(java.util.Comparator.comparing(h -> h.comp_1932().toString()));
        return out;
    }
}

package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.jspecify.annotations.Nullable;

/** Stand-in for NeoForge's ItemCapability: a kind of capability an item stack gives, with providers per item. */
public final class ItemCapability<T, C> {
    final Map<class_1792, List<ICapabilityProvider<class_1799, C, T>>> items = new HashMap<>();

    ItemCapability() {
    }

    public @Nullable T getCapability(class_1799 stack, C context) {
        if (stack.method_7960()) return null;
        for (ICapabilityProvider<class_1799, C, T> p : items.getOrDefault(stack.method_7909(), List.of())) {
            T found = p.getCapability(stack, context);
            if (found != null) return found;
        }
        return null;
    }
}

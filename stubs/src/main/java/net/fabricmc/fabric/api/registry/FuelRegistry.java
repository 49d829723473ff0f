package net.fabricmc.fabric.api.registry;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2609;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's FuelRegistry: burn times in ticks by item. It reads and writes the
 * stand-in's vanilla fuel table (AbstractFurnaceBlockEntity.createFuelTimeMap(), class_2609), so
 * what is added here is fuel for furnaces too, and vanilla burn times are answered here.
 */
public final class FuelRegistry {
    public static final FuelRegistry INSTANCE = new FuelRegistry();

    private FuelRegistry() {}

    private static Map<class_1792, Integer> table() {
        return class_2609.method_11196();
    }

    /** The burn time of the item, or null when it is not fuel. */
    public @Nullable Integer get(class_1935 item) {
        Integer time = table().get(item.method_8389());
        return time == null || time <= 0 ? null : time;
    }

    /** Makes the item burn for the given ticks (0 or less removes it as fuel). */
    public void add(class_1935 item, Integer cookTime) {
        if (cookTime == null || cookTime <= 0) remove(item);
        else table().put(item.method_8389(), cookTime);
    }

    /** The item is no longer fuel. */
    public void remove(class_1935 item) {
        table().remove(item.method_8389());
    }
}

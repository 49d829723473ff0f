package com.obvizo.simplemachines.machine;

import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2624;
import net.minecraft.class_3218;

/** Burn times for generator fuel, read from Fabric's fuel registry. */
public final class Fuels {

    private Fuels() {}

    /** Whether the item has a burn time. */
    public static boolean isFuel(class_1937 level, class_1799 stack) {
        return burnTime(stack) > 0;
    }

    /** The burn time in ticks. The caller consumes the item. */
    public static int burn(class_3218 level, class_1799 stack, class_2624 be) {
        // Only reads the burn time. The stack is not shrunk here, so the caller takes one item.
        return burnTime(stack);
    }

    private static int burnTime(class_1799 stack) {
        Integer fuel = net.fabricmc.fabric.api.registry.FuelRegistry.INSTANCE
                .get(stack.method_7909());
        // Items missing from the registry count as 0, which isFuel treats as not fuel.
        return fuel == null ? 0 : fuel;
    }
}

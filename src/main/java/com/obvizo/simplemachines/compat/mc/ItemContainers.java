/*
 * Loads or saves an item list by unpacking the compound and registries held in ValueInput or
 * ValueOutput and passing them to the static methods of class_1262.
 */
package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

/** Item-container save helpers behind the ValueInput/ValueOutput API. */
public final class ItemContainers {
    private ItemContainers() {
    }

    public static void loadAllItems(ValueInput in, class_2371<class_1799> items) {
        class_1262.method_5429(in.tag(), items, in.registries());
    }

    public static void saveAllItems(ValueOutput out, class_2371<class_1799> items) {
        class_1262.method_5426(out.tag(), items, out.registries());
    }
}

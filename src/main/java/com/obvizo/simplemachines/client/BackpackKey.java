package com.obvizo.simplemachines.client;

import net.minecraft.class_304;
import net.minecraft.class_310;

/** Key binding that opens the backpack. */
public final class BackpackKey {

    public static final class_304 KEY = new class_304(
            "key.simplemachines.open_backpack", 66, "key.categories.inventory");

    /** Action run on each key press; does nothing by default. */
    public static Runnable send = () -> {};

    private BackpackKey() {}

    public static void tick(class_310 mc) {
        // Drains every queued press; presses made while a screen is open or without a player are
        // dropped.
        while (KEY.method_1436()) {
            if (mc.field_1724 != null && mc.field_1755 == null) send.run();
        }
    }
}

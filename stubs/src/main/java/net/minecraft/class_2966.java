package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Bootstrap (intermediary class_2966): initializes the vanilla content
 * once by forcing the class init of the holders that register it (blocks, items, fluids, sounds,
 * particles, component types, attributes, recipe types).
 */
public final class class_2966 {
    private static volatile boolean initialized;

    /** initialize(). */
    public static synchronized void method_12851() {
        if (initialized) return;
        initialized = true;
        touch(class_9334.field_49623);
        touch(class_3417.field_14834);
        touch(class_2498.field_11544);
        touch(class_2398.field_11217);
        touch(class_5134.field_23721);
        touch(class_3612.field_15906);
        touch(class_2246.field_10124);
        touch(class_1802.field_8162);
        touch(class_3956.field_17545);
    }

    private static void touch(Object holderField) {
        // Reading a holder's field forces its class init (and registration).
    }
}

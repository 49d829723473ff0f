package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's GameEvent (intermediary class_5712): a named in-world happening that vibration
 * listeners could hear. The level records emitted events; only the ones the mod names exist.
 */
public final class class_5712 {
    /** Stand-in extra: the game events by id (there is no game-event registry elsewhere in the stand-in). */
    public static final class_2378<class_5712> REGISTRY = new class_2370<>(class_5321.method_29180(class_2960.method_60656("game_event")));

    /** FLUID_PLACE */
    public static final class_6880.class_6883<class_5712> field_28166 = of("fluid_place");
    /** FLUID_PICKUP */
    public static final class_6880.class_6883<class_5712> field_28167 = of("fluid_pickup");

    private final class_2960 id;

    private class_5712(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    private static class_6880.class_6883<class_5712> of(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_47984(REGISTRY, id, new class_5712(id));
    }
}

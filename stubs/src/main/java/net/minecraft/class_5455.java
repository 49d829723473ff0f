package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DynamicRegistryManager (intermediary class_5455): the registry
 * lookup of a running game. Registries are global statics in the stand-in (class_7923), so one
 * constant INSTANCE serves every world and server.
 */
public interface class_5455 extends class_7225.class_7874 {
    class_5455 INSTANCE = new class_5455() {
        @Override
        public String toString() {
            return "DynamicRegistryManager";
        }
    };
}

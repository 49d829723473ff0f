package net.minecraft;

import com.mojang.serialization.DynamicOps;

/**
 * Stand-in for Minecraft 1.21.1's RegistryWrapper (intermediary class_7225): read access to one
 * registry. Only the nested WrapperLookup (class_7874) is used: it hands out RegistryOps.
 */
public interface class_7225<T> {

    /** WrapperLookup: the lookup of all registries; the stand-in's registries are global (class_7923). */
    interface class_7874 {
        /** getOps: ops that read and write like ops, with this lookup attached. */
        default <V> class_6903<V> method_57093(DynamicOps<V> ops) {
            return new class_6903<>(ops, this);
        }
    }
}

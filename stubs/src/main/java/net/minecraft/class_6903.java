package net.minecraft;

import com.mojang.serialization.DelegatingOps;
import com.mojang.serialization.DynamicOps;

/**
 * Stand-in for Minecraft 1.21.1's RegistryOps (intermediary class_6903): DynamicOps that forward
 * everything to the wrapped ops and carry the registry lookup they were made from.
 */
public class class_6903<T> extends DelegatingOps<T> {
    public class_6903(DynamicOps<T> delegate, class_7225.class_7874 lookup) {
        super(delegate);
    }

    @Override
    public String toString() {
        return "RegistryOps[" + delegate + "]";
    }
}

package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's LootContextParameterSet (intermediary class_8567): the values a loot roll may read. */
public final class class_8567 {
    /** Stand-in for LootContextParameterSet.Builder (intermediary class_8567$class_8568). */
    public static final class class_8568 {
        private final class_3218 world;
        private final Map<class_169<?>, Object> values = new IdentityHashMap<>();

        /** Stand-in extra (constructor with the level) */
        public class_8568(class_3218 world) {
            this.world = world;
        }

        /** Stand-in extra (getWorld) */
        public class_3218 getWorld() {
            return world;
        }

        /** add(parameter, value): sets a parameter. */
        public <T> class_8568 method_51874(class_169<T> parameter, T value) {
            values.put(parameter, value);
            return this;
        }

        /** addOptional(parameter, value): sets a parameter, or clears it when the value is null. */
        public <T> class_8568 method_51877(class_169<T> parameter, @Nullable T value) {
            if (value == null) values.remove(parameter);
            else values.put(parameter, value);
            return this;
        }

        /** getOptional(parameter): the value, or null when not set. */
        @SuppressWarnings("unchecked")
        public <T> @Nullable T method_51876(class_169<T> parameter) {
            return (T) values.get(parameter);
        }
    }
}

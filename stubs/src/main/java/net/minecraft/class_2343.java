package net.minecraft;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityProvider (intermediary class_2343): a block that has a block
 * entity; the world creates it through createBlockEntity and asks getTicker for its ticker.
 */
public interface class_2343 {
    @Nullable class_2586 method_10123(class_2338 pos, class_2680 state);

    default <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return null;
    }
}

package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Stand-in for Fabric API's FabricItem: the interface Fabric injects into Item (class_1792).
 * Both hooks default to true (animate on component change, restart breaking on stack change
 * is not prevented); items override them.
 */
public interface FabricItem {
    /** Whether a component change of the held stack replays the equip animation. */
    default boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return true;
    }

    /** Whether block breaking goes on when the held stack changes to newStack. */
    default boolean allowContinuingBlockBreaking(class_1657 player, class_1799 oldStack, class_1799 newStack) {
        return true;
    }
}

package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayerInteractionManager (intermediary class_3225): a player's block use.
 */
public class class_3225 {
    /** The mining flag the mod reads by reflection; nothing mines in the stand-in, so it stays false. */
    private boolean isDestroyingBlock;

    public class_3225(class_3222 player) {
    }

    /**
     * interactBlock: NeoForge's RightClickBlock (a cancelled one ends the use) and Fabric's UseBlockCallback first;
     * then, unless the player sneaks with something in hand, the state's onUseWithItem and (on pass-to-default, main
     * hand only) its onUse; then the item's useOnBlock (creative players keep their count).
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        var neo = net.neoforged.neoforge.event.EventHooks.onRightClickBlock(player, hand, hit);
        if (neo.isCanceled()) return neo.getCancellationResult();
        class_1269 hook = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (hook != class_1269.field_5811) return hook;

        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        boolean skipBlock = player.method_21823() && holding;
        if (!skipBlock) {
            class_9062 itemResult = state.method_55780(player.method_5998(hand), world, player, hand, hit);
            if (itemResult.method_55644()) return itemResult.method_55645();
            if (itemResult == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 result = state.method_55781(world, player, hit);
                if (result.method_23665()) return result;
            }
        }
        if (!stack.method_7960()) {
            class_1838 context = new class_1838(player, hand, hit);
            if (player.method_7337()) {
                int count = stack.method_7947();
                class_1269 result = stack.method_7909().method_7884(context);
                stack.method_7939(count);
                return result;
            }
            return stack.method_7909().method_7884(context);
        }
        return class_1269.field_5811;
    }
}

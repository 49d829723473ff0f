package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayerInteractionManager (intermediary class_3225): a player's block use,
 * item use and block breaking.
 */
public class class_3225 {
    private final class_3222 player;
    /** mining: set while the player digs a block that does not break at once. */
    private boolean field_14003;
    private class_2338 miningPos = class_2338.field_10980;
    private int tickCounter;
    private int startMiningTime;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** update: counts the tick; while mining, shows the dug block's crack stage (the flag drops if the block went). */
    public void method_14264() {
        tickCounter++;
        if (!field_14003) return;
        class_2680 state = player.method_37908().method_8320(miningPos);
        if (state.method_26215()) {
            field_14003 = false;
            player.method_37908().method_8517(player.method_5628(), miningPos, -1);
        } else {
            player.method_37908().method_8517(player.method_5628(), miningPos, (int) (progress(state) * 10.0F));
        }
    }

    private float progress(class_2680 state) {
        return state.method_26165(player, player.method_37908(), miningPos) * (tickCounter - startMiningTime + 1);
    }

    /**
     * processBlockBreakingAction: START breaks the block at once when one tick's progress reaches 1, else starts
     * mining it; STOP breaks the block being mined once its progress since the start reaches 0.7; ABORT stops.
     */
    public void method_14263(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight, int sequence) {
        class_1937 world = player.method_37908();
        if (action == class_2846.class_2847.field_12968) {
            if (!player.method_7294()) return;
            class_2680 state = world.method_8320(pos);
            if (state.method_26215()) return;
            float delta = state.method_26165(player, world, pos);
            if (delta >= 1.0F) {
                method_14266(pos);
                return;
            }
            if (field_14003) world.method_8517(player.method_5628(), miningPos, -1);
            field_14003 = true;
            miningPos = pos.method_10062();
            startMiningTime = tickCounter;
            world.method_8517(player.method_5628(), pos, (int) (delta * 10.0F));
        } else if (action == class_2846.class_2847.field_12973) {
            if (!pos.equals(miningPos) || !field_14003) return;
            if (progress(world.method_8320(pos)) >= 0.7F) {
                field_14003 = false;
                world.method_8517(player.method_5628(), pos, -1);
                method_14266(pos);
            }
        } else {
            field_14003 = false;
            world.method_8517(player.method_5628(), miningPos, -1);
        }
    }

    /**
     * tryBreakBlock: the block is removed; unless creative, the held item's postMine runs, then the block's drops
     * (with its block entity, the player and the tool as it was) fall only when the player can harvest it.
     */
    public boolean method_14266(class_2338 pos) {
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(pos);
        class_2586 be = world.method_8321(pos);
        world.method_20290(2001, pos, class_2248.method_9507(state));
        boolean removed = world.method_8650(pos, false);
        if (player.method_7337()) return true;
        class_1799 tool = player.method_6047();
        class_1799 copy = tool.method_7972();
        boolean harvest = player.method_7305(state);
        if (!tool.method_7960()) tool.method_7909().method_7879(tool, world, state, pos, player);
        if (removed && harvest) class_2248.method_9511(state, world, pos, be, player, copy);
        return true;
    }

    /**
     * interactItem: the item's use; the stack it hands back goes into the hand (an emptied one leaves the hand
     * empty). Spectators pass.
     */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (player.method_7325()) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
        class_1799 held = result.method_5466();
        if (held != stack || held.method_7960()) player.method_6122(hand, held.method_7960() ? class_1799.field_8037 : held);
        return result.method_5467();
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

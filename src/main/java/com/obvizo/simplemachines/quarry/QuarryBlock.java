/*
 * Lets a player feed pipe filters into the quarry's block entity and take them back out. Using any
 * other item falls through to the parent machine's handling. A filter is applied only on the
 * server and is used up only when the block entity accepts it. The player then sees an overlay
 * with the new count or the limit. A sneaking player with no item pops one filter out above the
 * block.
 */
package com.obvizo.simplemachines.quarry;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.compat.mc.Interactions;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.machine.WorkMachineBlock;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

/**
 * The quarry's body. Using a pipe filter on it adds the filter;
 * sneak-using it with an empty hand takes one back out.
 */
public class QuarryBlock extends WorkMachineBlock {
    public QuarryBlock(class_4970.class_2251 properties) {
        super(properties, Core.QUARRY);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The platform's item-use hook delegates to useItemOn$ and converts its result through
        // Interactions.item.
        return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
    }

    @Override
    protected class_1269 useItemOn$(class_1799 held, class_2680 state, class_1937 level, class_2338 pos,
                                    class_1657 player, class_1268 hand, class_3965 hit) {
        if (!held.method_31574(SimpleMachines.pipeFilter)) {
            return super.useItemOn$(held, state, level, pos, player, hand, hit);
        }
        // The client reports success without touching any state, so only the server changes the
        // block entity.
        if (level.method_8608()) return class_1269.field_5812;
        if (level.method_8321(pos) instanceof QuarryBlockEntity be) {
            // A refused filter is not used up.
            if (!be.addFilter(held)) {
                Players.overlay(player, class_2561.method_43469("message.simplemachines.quarry_filter_full",
                        QuarryBlockEntity.FILTERS));
            } else {
                // The held stack shrinks by one only after a successful add, and passing null as
                // the player lets everyone nearby, the user included, hear the sound.
                held.method_57008(1, player);
                level.method_8396(null, pos, class_3417.field_14667, class_3419.field_15245, 0.8f, 1f);
                Players.overlay(player, class_2561.method_43469("message.simplemachines.quarry_filter_on",
                        be.filters().size(), QuarryBlockEntity.FILTERS));
            }
        }
        return class_1269.field_5812;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only a sneaking player on a quarry that holds at least one filter is handled here; any
        // other click goes to the parent.
        if (player.method_21823() && level.method_8321(pos) instanceof QuarryBlockEntity be
                && !be.filters().isEmpty()) {
            if (!level.method_8608()) {
                // The removed filter drops as an item at the position above the quarry.
                class_2248.method_9577(level, pos.method_10084(), be.takeFilter());
                Players.overlay(player, class_2561.method_43471("message.simplemachines.quarry_filter_off"));
            }
            // Success is returned on both sides, so the client also stops here instead of running
            // the parent interaction.
            return class_1269.field_5812;
        }
        return super.method_55766(state, level, pos, player, hit);
    }
}

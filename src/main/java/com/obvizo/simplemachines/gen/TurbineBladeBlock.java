/*
 * Implements a stackable blade whose STACK property holds its height above a wind turbine base. A
 * blade directly on the lower turbine half gets 1, and each counted blade adds one more. A blade
 * that is detached or would pass MAX gets 0. The place method computes that value from the block
 * below; placement, updates from below and the on-place check all use it, so a change at the
 * bottom passes up the column one block at a time. Using a counted blade shows the status of the
 * turbine entity STACK blocks below it.
 */
package com.obvizo.simplemachines.gen;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.Players;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2756;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jspecify.annotations.Nullable;

/** Wind turbine blades - height is derived from the block below, up to 5. */
public class TurbineBladeBlock extends class_2248 {

    public static final MapCodec<TurbineBladeBlock> CODEC = method_54094(TurbineBladeBlock::new);

    /** The highest blade height above the turbine base. */
    public static final int MAX = 5;
    /**
     * A value of 0 marks a blade that is not part of a turbine; 1 to MAX give its height above the
     * base.
     */
    public static final class_2758 STACK = class_2758.method_11867("stack", 0, MAX);

    /**
     * The shape is inset one unit on each horizontal side and takes the full height.
     */
    private static final class_265 SHAPE = class_2248.method_9541(1, 0, 1, 15, 16, 15);

    public TurbineBladeBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(STACK, 0));
    }

    @Override
    protected MapCodec<TurbineBladeBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(STACK);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // A counted blade (STACK above 0) uses render shape field_11455, and a detached one uses
        // field_11458.
        return state.method_11654(STACK) > 0 ? class_2464.field_11455 : class_2464.field_11458;
    }

    /** The STACK value implied by what sits directly below. */
    public static int place(class_2680 below) {
        // Only a turbine in its field_12607 half, the half that holds the entity, starts a stack;
        // a blade standing on the other half gets 0.
        if (below.method_27852(SimpleMachines.windTurbine) && below.method_11654(WindTurbineBlock.HALF) == class_2756.field_12607) {
            return 1;
        }
        if (below.method_27852(SimpleMachines.turbineBlade)) {
            int stack = below.method_11654(STACK);
            // A counted blade extends the stack by one. A detached blade (0) or one already at MAX
            // gives 0. For example, a sixth blade above the base sits on a STACK 5 blade, and 5 <
            // 5 fails, so it gets 0, and so does every blade above it.
            return stack > 0 && stack < MAX ? stack + 1 : 0;
        }
        return 0;
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // STACK is taken from the block directly below the position given by the context.
        return method_9564().method_11657(STACK, place(context.method_8045().method_8320(context.method_8037().method_10074())));
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState, class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // Only a change on the field_11033 side recomputes STACK, using the new neighbour state;
        // changes on other sides go to the superclass.
        if (dir == class_2350.field_11033) {
            return state.method_11657(STACK, place(neighbourState));
        }
        return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        // re-derive the height from the block below once placed
        int expected = place(level.method_8320(pos.method_10074()));
        if (state.method_11654(STACK) != expected) {
            // The state is rewritten, with flag 3, only when the stored STACK differs from what
            // the block below implies; a correct state is left as is.
            level.method_8652(pos, state.method_11657(STACK, expected), 3);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        int stack = state.method_11654(STACK);
        // The base lies STACK blocks down. For example, STACK 3 at y 70 gives y 67. Math.max keeps
        // the offset at 1 or more for a detached blade, but the stack > 0 test then sends that
        // blade to the idle message anyway.
        class_2338 base = pos.method_10087(Math.max(stack, 1));
        if (stack > 0 && level.method_8321(base) instanceof WindTurbineBlockEntity wind) {
            Players.overlay(player, wind.status(level, base));
        } else {
            // The idle message takes MAX as its argument.
            Players.overlay(player, class_2561.method_43469("message.simplemachines.blade_idle", MAX));
        }
        return class_1269.field_5812;
    }
}

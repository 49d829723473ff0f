package com.obvizo.simplemachines.assembly;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.compat.mc.Interactions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_8567;
import net.minecraft.class_9062;

/**
 * A machine frame, assembled in steps into a finished machine.
 *
 * <ol start="0">
 *   <li>a core is fitted;</li>
 *   <li>the screwdriver screws it in;</li>
 *   <li>a control board is fitted;</li>
 *   <li>the screwdriver screws it in;</li>
 *   <li>upgrades and then the panels are fitted;</li>
 *   <li>the screwdriver screws them in;</li>
 *   <li>a worktop is fitted;</li>
 *   <li>the screwdriver turns the chassis into the machine.</li>
 * </ol>
 *
 * <p>Each step is a block state value; the fitted core and panel finish are
 * block state values as well.
 */
public class ChassisBlock extends class_2248 implements class_2343 {
    /**
     * The tier is saved with the block settings, so each tier is its own chassis block.
     */
    public static final MapCodec<ChassisBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(Tier.CODEC.fieldOf("tier").forGetter(b -> b.tier), method_54096())
            .apply(i, ChassisBlock::new));

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<Core> CORE = class_2754.method_11850("core", Core.class);
    /**
     * These are the assembly steps used by Assembly. Odd values hold a fitted part that is not yet
     * screwed in.
     */
    public static final class_2758 STEP = class_2758.method_11867("step", 0, 7);
    public static final class_2754<Finish> PANEL = class_2754.method_11850("panel", Finish.class);

    public final Tier tier;

    public ChassisBlock(Tier tier, class_4970.class_2251 properties) {
        super(properties);
        this.tier = tier;
        // A new chassis has no core, no panels and step 0.
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(CORE, Core.NONE)
                .method_11657(STEP, 0)
                .method_11657(PANEL, Finish.NONE));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ChassisBlockEntity(pos, state);
    }

    @Override
    protected MapCodec<ChassisBlock> method_53969() {
        return CODEC;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The chassis faces opposite the horizontal facing the placement context reports.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
    }

    /** Screwdrivers pass; other items are fitted as parts. */
    protected class_1269 useItemOn$(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // A screwdriver gets a pass here rather than being fitted as a part.
        if (stack.method_31573(Worktops.SCREWDRIVERS)) return class_1269.field_5811;
        class_1269 result = Assembly.fit(state, level, pos, player, stack);
        // A null result means the stack is no part, so an empty-hand use may run instead.
        return result != null
                ? result
                : Interactions.TRY_WITH_EMPTY_HAND;
    }

    /** Drops the chassis along with every part fitted to it. */
    @Override
    protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
        // The block entity may be missing from the loot parameters. In that case only the parts
        // the state proves are dropped.
        List<class_1799> drops = new ArrayList<>(super.method_9560(state, params));
        drops.addAll(Assembly.parts(state, params.method_51876(class_181.field_1228)
                instanceof ChassisBlockEntity be ? be : null));
        return drops;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only FACING turns. The core, step and panels do not depend on direction.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All four properties must be registered here, or setting them in the constructor fails.
        builder.method_11667(FACING, CORE, STEP, PANEL);
    }
}

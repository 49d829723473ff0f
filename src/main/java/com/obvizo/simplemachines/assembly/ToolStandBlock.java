/*
 * Defines a horizontally facing stand whose block entity is a ToolStandBlockEntity, with the
 * outline chosen by the facing axis. Using an item runs useItemOn$: screwdriver-tagged stacks
 * return field_5811, other stacks go to ToolParts.fit, and a null result becomes
 * TRY_WITH_EMPTY_HAND. Empty-hand use goes to ToolParts.take. When the block breaks, the entity's
 * contents are added to the normal drops.
 */
package com.obvizo.simplemachines.assembly;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.compat.mc.Interactions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_8567;
import net.minecraft.class_9062;

public class ToolStandBlock extends class_2248 implements class_2343 {
	public static final MapCodec<ToolStandBlock> CODEC = method_54094(ToolStandBlock::new);
	public static final class_2754<class_2350> FACING = class_2383.field_11177;
	/**
	 * Four boxes in sixteenths of a block: a base from 0 to 5 high, a post from 5 to 10, and two
	 * top layers from 10 to 12 and 12 to 14. The top at 14/16 gives TOP = 0.875.
	 */
	private static final class_265 SHAPE_NS = class_259.method_17786(
			class_2248.method_9541(2, 0, 2, 14, 5, 14),
			class_2248.method_9541(6, 5, 4, 10, 10, 12),
			class_2248.method_9541(1, 10, 3, 15, 12, 13),
			class_2248.method_9541(0, 12, 3, 16, 14, 13)
	);
	/**
	 * The same boxes as SHAPE_NS with the x and z extents swapped.
	 */
	private static final class_265 SHAPE_EW = class_259.method_17786(
			class_2248.method_9541(2, 0, 2, 14, 5, 14),
			class_2248.method_9541(4, 5, 6, 12, 10, 10),
			class_2248.method_9541(3, 10, 1, 13, 12, 15),
			class_2248.method_9541(3, 12, 0, 13, 14, 16)
	);
	/** Top of the stand's shape, in blocks. */
	public static final float TOP = 0.875F;

	public ToolStandBlock(class_4970.class_2251 properties) {
		super(properties);
		method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
	}

	@Override
	protected MapCodec<ToolStandBlock> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new ToolStandBlockEntity(pos, state);
	}

	@Override
	public class_2680 method_9605(class_1750 context) {
		// The stand faces the opposite of context.method_8042().
		return method_9564().method_11657(FACING, context.method_8042().method_10153());
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		// Axis field_11048 selects SHAPE_EW; either other horizontal axis selects SHAPE_NS.
		return state.method_11654(FACING).method_10166() == class_2350.class_2351.field_11048 ? SHAPE_EW : SHAPE_NS;
	}

	@Override
	protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
			class_1657 player, class_1268 hand, class_3965 hit) {
		return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
	}

	protected class_1269 useItemOn$(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
			class_1657 player, class_1268 hand, class_3965 hit) {
		// Tagged screwdrivers get field_5811 here, so fit never treats them as parts.
		if (stack.method_31573(Worktops.SCREWDRIVERS)) {
			return class_1269.field_5811;
		}
		class_1269 result = ToolParts.fit(level, pos, player, stack);
		// A null from fit means the stack was no tool part, so the empty-hand path is tried
		// instead.
		return result != null ? result : Interactions.TRY_WITH_EMPTY_HAND;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
			class_1657 player, class_3965 hit) {
		// Only an empty method_6047 stack reaches take.
		if (!player.method_6047().method_7960()) {
			return class_1269.field_5811;
		}
		return ToolParts.take(level, pos, player);
	}

	@Override
	protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
		List<class_1799> drops = new ArrayList<>(super.method_9560(state, params));
		// Contents are added only when the loot parameters carry a ToolStandBlockEntity; otherwise
		// only the normal drops are returned.
		if (params.method_51876(class_181.field_1228) instanceof ToolStandBlockEntity be) {
			drops.addAll(be.contents());
		}
		return drops;
	}

	@Override
	protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
		// Rotates the stored facing with the given rotation.
		return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
	}

	@Override
	protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
		// Mirroring is expressed as the rotation that mirror.method_10345 returns for the current
		// facing.
		return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(FACING);
	}
}

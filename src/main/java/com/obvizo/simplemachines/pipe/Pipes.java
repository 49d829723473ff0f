/*
 * Handles player actions on pipes: cycling a link end, fitting a filter, opening a fitted filter,
 * and dropping filters whose side stopped being a link end. Every action picks its side through
 * nearest(), which scores the hit point against each side that passes the caller's test. Any
 * change to links clears the level's PipeNetwork cache, so the next lookup rebuilds the network.
 */
package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.compat.mc.Players;

import java.util.function.Predicate;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_747;

import org.jspecify.annotations.Nullable;

/** Pipe block interaction helpers shared by both pipe blocks. */
public final class Pipes {

	private Pipes() {
	}

	/**
	 * Cycles the link of the pipe end nearest the hit, dropping any filter
	 * fitted there; returns false when the block is not a pipe.
	 */
	public static boolean screwdriver(class_1937 level, class_2338 pos, class_1657 player,
			class_1799 held, class_3965 hit) {
		var state = level.method_8320(pos);
		if (!(state.method_26204() instanceof ItemPipeBlock)) {
			return false;
		}
		// Only sides whose current link reports end() can be cycled.
		class_2350 side = nearest(pos, hit, s -> state.method_11654(ItemPipeBlock.LINKS.get(s)).end());
		if (side == null) {
			if (!level.method_8608()) {
				Players.overlay(player, class_2561.method_43471(
						state.method_26204() instanceof FluidPipeBlock
								? "message.simplemachines.pipe_no_fluid"
								: "message.simplemachines.pipe_no_inventory"));
			}
			// Returns true even when no end is found, so the use counts as handled after the
			// message is shown.
			return true;
		}
		// Block and filter changes happen only on the server level.
		if (level instanceof class_3218 server) {
			var property = ItemPipeBlock.LINKS.get(side);
			var next = state.method_11654(property).cycle();
			// Whatever filter sits on this side is popped out as a drop before the link changes,
			// whatever the next link turns out to be.
			if (server.method_8321(pos) instanceof ConduitBlockEntity be) {
				class_2248.method_9577(server, pos, be.removeFilter(side));
			}
			var updated = state.method_11657(property, next);
			server.method_8652(pos, updated, 3);
			// The whole level's network cache is cleared, because the link change can split, join
			// or retarget networks.
			PipeNetwork.invalidate(server);
			// A pipe switched to extract gets a tick after ItemPipeBlock.INTERVAL unless one is
			// already scheduled for this block, which prevents a second, stacked schedule.
			if (next == Link.EXTRACT && !server.method_14196().method_8674(pos, updated.method_26204())) {
				server.method_39279(pos, updated.method_26204(), ItemPipeBlock.INTERVAL);
			}
			Players.overlay(player, class_2561.method_43471(
					"message.simplemachines.pipe_" + next.method_15434()));
			server.method_8396(null, pos, class_3417.field_14674, class_3419.field_15245,
					0.6f, 1.2f);
		}
		return true;
	}

	/** Fits the held filter onto the link end nearest the hit. */
	public static class_1269 fitFilter(class_1799 held,
			class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
		// Only LINK ends take a filter.
		var side = nearest(pos, hit,
				s -> state.method_11654(ItemPipeBlock.LINKS.get(s)) == Link.LINK);
		if (side == null) {
			if (!level.method_8608()) {
				Players.overlay(player,
						class_2561.method_43471("message.simplemachines.filter_no_end"));
			}
			return class_1269.field_5812;
		}
		if (!(level.method_8321(pos) instanceof ConduitBlockEntity be)) {
			return class_1269.field_5811;
		}
		// Each side holds one filter. An existing one is kept, and the held stack is left
		// untouched.
		if (be.hasFilter(side)) {
			if (!level.method_8608()) {
				Players.overlay(player,
						class_2561.method_43471("message.simplemachines.filter_present"));
			}
			return class_1269.field_5812;
		}
		if (level instanceof class_3218 server) {
			// The filter is read from the held stack, or PipeFilter.EMPTY if it has none, before
			// one item is taken from that stack.
			be.setFilter(side, held.method_57825(SimpleMachines.FILTER, PipeFilter.EMPTY));
			held.method_57008(1, player);
			server.method_8396(null, pos, class_3417.field_26962, class_3419.field_15245, 0.8f, 1.2f);
			Players.overlay(player,
					class_2561.method_43471("message.simplemachines.filter_fitted"));
		}
		return class_1269.field_5812;
	}

	/** An empty main hand opens the filter on the nearest filtered link end for editing. */
	public static class_1269 openFilter(class_2680 state, class_1937 level, class_2338 pos,
			class_1657 player, class_3965 hit) {
		// Needs an empty main hand. Otherwise it passes so the other interactions can run.
		if (!player.method_6047().method_7960()
				|| !(level.method_8321(pos) instanceof ConduitBlockEntity be)) {
			return class_1269.field_5811;
		}
		// The side must both carry a filter and still be a LINK end.
		var side = nearest(pos, hit,
				s -> be.hasFilter(s)
						&& state.method_11654(ItemPipeBlock.LINKS.get(s)) == Link.LINK);
		if (side == null) {
			return class_1269.field_5811;
		}
		if (!level.method_8608()) {
			player.method_17355(new class_747(
					(id, inv, p) -> new FilterMenu(id, inv, be, side),
					class_2561.method_43471("container.simplemachines.pipe_filter")));
		}
		return class_1269.field_5812;
	}

	/** Drops the filters fitted on sides that are no longer link ends. */
	public static void dropLostFilters(class_3218 level, class_2338 pos,
			class_2680 old, class_2680 now) {
		// A zero filterMask means there is nothing to drop.
		if (!(level.method_8321(pos) instanceof ConduitBlockEntity be)
				|| be.filterMask() == 0) {
			return;
		}
		for (class_2350 d : class_2350.values()) {
			// Every filter on a side whose new link is not LINK is removed and dropped at the
			// pipe.
			if (be.hasFilter(d) && ItemPipeBlock.link(now, d) != Link.LINK) {
				class_2248.method_9577(level, pos, be.removeFilter(d));
			}
		}
	}

	/** The allowed side the hit offset from the block center points furthest along, or null if none is allowed. */
	private static @Nullable class_2350 nearest(class_2338 pos, class_3965 hit,
			Predicate<class_2350> allowed) {
		// The offset runs from the block centre to the hit point. For offset (0.4, 0.1, -0.2), the
		// +x side scores 0.4, -z scores 0.2 and +y scores 0.1. So +x wins, or -z if +x is not
		// allowed.
		class_243 offset = hit.method_17784().method_1023(pos.method_10263() + 0.5,
				pos.method_10264() + 0.5, pos.method_10260() + 0.5);
		class_2350 best = null;
		// The very low start lets an allowed side win even with a negative score. The strict
		// comparison keeps the earlier side on a tie.
		double score = -1e9;
		for (class_2350 d : class_2350.values()) {
			if (!allowed.test(d)) {
				continue;
			}
			double dot = offset.field_1352 * d.method_10148() + offset.field_1351 * d.method_10164()
					+ offset.field_1350 * d.method_10165();
			if (dot > score) {
				score = dot;
				best = d;
			}
		}
		return best;
	}
}

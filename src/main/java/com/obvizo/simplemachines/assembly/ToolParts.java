/*
 * Static helpers that drive building a powered tool on the tool stand. fit takes a right-click
 * with a part, take removes a finished tool, screwdriver tightens a loose part or strips one off,
 * and hint chooses the message for the next step. Parts go on in step order: frame at 0, core at
 * 2, board at 4, battery at 6. An odd step is reported as a loose part. A tip fits from step 4 on,
 * and an upgrade only at ToolStandBlockEntity.DONE. On the client, fit and take return field_5812
 * without changing anything; the server applies the change and then plays a sound or shows an
 * overlay message.
 */
package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.item.PoweredToolItem;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jspecify.annotations.Nullable;

/** Assembly of powered tools on the tool stand. */
public final class ToolParts {
	private ToolParts() {
	}

	/** Maps each tool core part to the powered tool it builds. */
	public static Map<class_1792, class_1792> cores() {
		// A new map is built on each call: the drill motor builds TOOLS.get(0) and the chainsaw
		// bar builds TOOLS.get(1).
		return Map.of(
				SimpleMachines.drillMotor, SimpleMachines.TOOLS.get(0),
				SimpleMachines.chainsawBar, SimpleMachines.TOOLS.get(1)
		);
	}

	/**
	 * Reverse lookup over cores(). A tool that matches no value, including null, gets
	 * class_1802.field_8162.
	 */
	public static class_1792 core(@Nullable class_1792 tool) {
		for (Map.Entry<class_1792, class_1792> e : cores().entrySet()) {
			if (e.getValue() == tool) {
				return e.getKey();
			}
		}
		return class_1802.field_8162;
	}

	public static class_1792 tipItem(@Nullable class_1792 tool) {
		// Any tool other than TOOLS.get(1), including null, is given the drill bit.
		return tool == SimpleMachines.TOOLS.get(1) ? SimpleMachines.diamondChain : SimpleMachines.diamondDrillBit;
	}

	public static class_1792 frameItem(String frame) {
		// Any frame string other than "steel" maps to the iron frame.
		return "steel".equals(frame) ? SimpleMachines.steelToolFrame : SimpleMachines.ironToolFrame;
	}

	public static class_1799 battery(int energy) {
		class_1799 stack = new class_1799(SimpleMachines.batteryModule);
		// With energy of zero or less, the stack gets no ENERGY component.
		if (energy > 0) {
			stack.method_57379(SimpleMachines.ENERGY, energy);
		}
		return stack;
	}

	/** Right click with the next tool part; returns null when there is no stand or the stack is no tool part. */
	public static @Nullable class_1269 fit(class_1937 level, class_2338 pos, class_1657 player, class_1799 stack) {
		if (!(level.method_8321(pos) instanceof ToolStandBlockEntity be)) {
			return null;
		}
		int step = be.step();
		Upgrade upgrade = Upgrade.of(stack);
		boolean tool = stack.method_7909() instanceof PoweredToolItem;
		boolean frame = stack.method_31574(SimpleMachines.ironToolFrame) || stack.method_31574(SimpleMachines.steelToolFrame);
		class_1792 core = cores().get(stack.method_7909());
		boolean board = stack.method_31574(SimpleMachines.controlBoard);
		boolean battery = stack.method_31574(SimpleMachines.batteryModule);
		boolean tip = stack.method_31574(SimpleMachines.diamondDrillBit) || stack.method_31574(SimpleMachines.diamondChain);
		// Null tells the caller that the stack is not a tool part, so it can fall back to other
		// handling.
		if (!tool && !frame && core == null && !board && !battery && upgrade == null && !tip) {
			return null;
		}
		if (level.method_8608()) {
			return class_1269.field_5812;
		}
		String msg = null;
		// A whole powered tool can be mounted only on an empty stand at step 0.
		if (tool) {
			if (step == 0) {
				be.mount(stack);
				stack.method_57008(1, player);
			} else {
				msg = "message.simplemachines.stand_busy";
			}
		} else if (be.tipLoose()) {
			msg = "message.simplemachines.loose";
		} else if (tip) {
			// Checks run in order: the core must be present (step 4 or later), no part may be
			// loose, the tip must match the tool, and the tip slot must be empty.
			if (step < 4) {
				msg = "message.simplemachines.needs_tool_core";
			} else if (be.anyLoose()) {
				msg = "message.simplemachines.loose";
			} else if (!stack.method_31574(tipItem(be.tool()))) {
				msg = "message.simplemachines.wrong_tip";
			} else if (!be.tip().isEmpty()) {
				msg = "message.simplemachines.tip_fitted";
			} else {
				be.setTipLoose();
				stack.method_57008(1, player);
			}
		} else if (upgrade != null) {
			if (upgrade.module) {
				msg = "message.simplemachines.module_no_loader";
			} else if (step < ToolStandBlockEntity.DONE) {
				// Before DONE, an odd step means a part is still loose. An even step means the
				// tool is simply not finished.
				msg = (step % 2 == 1) ? "message.simplemachines.loose" : "message.simplemachines.tool_upgrade_early";
			} else if (be.loose() != null) {
				msg = "message.simplemachines.loose";
			} else if (be.upgrades().size() >= Upgrade.SLOTS) {
				msg = "message.simplemachines.upgrades_full";
			} else {
				be.setLoose(upgrade);
				stack.method_57008(1, player);
			}
		} else if (frame && step == 0) {
			be.setFrame(stack.method_31574(SimpleMachines.steelToolFrame) ? "steel" : "iron");
			stack.method_57008(1, player);
		} else if (core != null && step == 2) {
			be.setTool(core);
			stack.method_57008(1, player);
		} else if (board && step == 4) {
			be.setStep(5);
			stack.method_57008(1, player);
		} else if (battery && step == 6) {
			be.setBattery(PoweredToolItem.energy(stack));
			stack.method_57008(1, player);
		} else {
			msg = hint(be);
		}
		// The player gets either an overlay message or the placement sound, never both.
		if (msg != null) {
			Players.overlay(player, class_2561.method_43471(msg));
		} else {
			level.method_8396(null, pos, class_3417.field_14667, class_3419.field_15245, 0.8F, 1F);
		}
		return class_1269.field_5812;
	}

	public static String hint(ToolStandBlockEntity be) {
		if (be.anyLoose()) {
			return "message.simplemachines.loose";
		}
		// Any step not listed here, including DONE, yields tool_ready.
		return switch (be.step()) {
			case 0 -> "message.simplemachines.needs_tool_frame";
			case 2 -> "message.simplemachines.needs_tool_core";
			case 4 -> "message.simplemachines.needs_board";
			case 6 -> "message.simplemachines.needs_battery_module";
			default -> "message.simplemachines.tool_ready";
		};
	}

	/** Empty-hand right click takes the finished tool off the stand. */
	public static class_1269 take(class_1937 level, class_2338 pos, class_1657 player) {
		if (!(level.method_8321(pos) instanceof ToolStandBlockEntity be)) {
			return class_1269.field_5811;
		}
		if (level.method_8608()) {
			return class_1269.field_5812;
		}
		// Step 0 points the player to the frame. Any other incomplete step is reported as
		// unfinished.
		if (!be.complete()) {
			Players.overlay(player, class_2561.method_43471(
					be.step() == 0 ? "message.simplemachines.needs_tool_frame" : "message.simplemachines.tool_unfinished"));
			return class_1269.field_5812;
		}
		class_1799 tool = be.take();
		// When method_7394 returns false, the tool goes to method_7328 instead.
		if (!player.method_31548().method_7394(tool)) {
			player.method_7328(tool, false);
		}
		level.method_8396(null, pos, class_3417.field_14770, class_3419.field_15245, 0.8F, 1F);
		return class_1269.field_5812;
	}

	/** Screwdriver: tightens a loose part, or strips the top one with a sneak. */
	public static void screwdriver(class_1937 level, class_2338 pos, class_1657 player, boolean sneak) {
		if (!(level.method_8321(pos) instanceof ToolStandBlockEntity be)) {
			return;
		}
		if (sneak) {
			// An empty result means there was nothing to strip, so no sound plays. A real part is
			// dropped at pos.method_10084().
			class_1799 part = be.strip();
			if (part.method_7960()) {
				return;
			}
			class_2248.method_9577(level, pos.method_10084(), part);
		} else {
			// Records which part was loose before fix(), because fix() clears it.
			boolean upgrade = be.loose() != null;
			boolean tip = be.tipLoose();
			if (!be.fix()) {
				Players.overlay(player, class_2561.method_43471(hint(be)));
				return;
			}
			if (tip) {
				Players.overlay(player, class_2561.method_43471("message.simplemachines.tip_screwed"));
			} else if (upgrade) {
				// Shows the count against the limit after fixing, for example 2 of Upgrade.SLOTS.
				Players.overlay(player, class_2561.method_43469("message.simplemachines.upgrade_fitted", be.upgrades().size(), Upgrade.SLOTS));
			} else if (be.complete()) {
				Players.overlay(player, class_2561.method_43471("message.simplemachines.tool_ready"));
			}
		}
		// Both sounds play after a successful strip or fix.
		level.method_8396(null, pos, class_3417.field_14674, class_3419.field_15245, 0.6F, 1.2F);
		level.method_8396(null, pos, class_3417.field_14860.comp_349(), class_3419.field_15245, 0.5F, 1.6F);
	}
}

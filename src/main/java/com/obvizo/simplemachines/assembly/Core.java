/*
 * Lists the machine kinds an assembly core can become. Each has a serialized name, returned by
 * method_15434, and a block id string; NONE's block id is empty. of(stack) scans the values in
 * declaration order, skips NONE, and returns the first whose item() matches the stack, or NONE.
 * item() and machine() look the constant up in the SimpleMachines maps.
 */
package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_3542;

public enum Core implements class_3542 {
	NONE("none", ""),
	FURNACE("furnace", "electric_furnace"),
	ROLLING("rolling", "rolling_mill"),
	GENERATOR("generator", "solid_fuel_generator"),
	BATTERY("battery", "battery"),
	CRUSHER("crusher", "crusher"),
	HARVESTER("harvester", "crop_harvester"),
	ALLOY("alloy", "alloy_smelter"),
	STONE("stone", "stone_generator"),
	SAW("saw", "sawmill"),
	WATER("water", "water_generator"),
	HIVE("hive", "mechanical_hive"),
	SHEARER("shearer", "shearer"),
	CHARGER("charger", "charger"),
	CRAFTER("crafter", "auto_crafter"),
	COMPRESSOR("compressor", "compressor"),
	LAVA("lava", "lava_generator"),
	QUARRY("quarry", "quarry"),
	PROGRAMMER("entangled_programmer", "entangled_programmer"),
	BUFFER("entangled_buffer", "entangled_buffer"),
	TANK("entangled_tank", "entangled_tank"),
	RELAY_LV("entangled_relay_lv", "entangled_relay_lv"),
	RELAY_MV("entangled_relay_mv", "entangled_relay_mv"),
	RELAY_HV("entangled_relay_hv", "entangled_relay_hv"),
	PAD("entangled_pad", "entangled_pad");

	private final String name;
	public final String block;

	Core(String name, String block) {
		this.name = name;
		this.block = block;
	}

	public boolean relay() {
		return this == RELAY_LV || this == RELAY_MV || this == RELAY_HV;
	}
	public boolean entangled() {
		// True for exactly seven constants: PROGRAMMER, BUFFER, TANK, PAD and the three relays.
		return this == PROGRAMMER || this == BUFFER || this == TANK || this == PAD || relay();
	}
	/**
	 * Relays in LV, MV, HV order.
	 */
	public static final Core[] RELAYS = { RELAY_LV, RELAY_MV, RELAY_HV };

	public class_1792 item() {
		return SimpleMachines.ASSEMBLIES.get(this);
	}

	public class_2248 machine() {
		class_2248 machine = SimpleMachines.MACHINES.get(this);
		// Throws instead of returning null, so callers always get a block.
		if (machine == null) {
			throw new IllegalStateException();
		}
		return machine;
	}

	public static Core of(class_1799 stack) {
		for (Core c : values()) {
			// NONE is skipped, so an unmatched stack falls through to the NONE return below rather
			// than matching NONE's item.
			if (c != NONE && stack.method_31574(c.item())) {
				return c;
			}
		}
		return NONE;
	}

	@Override
	public String method_15434() {
		return name;
	}
}

/*
 * Two chassis tiers, each with a speed multiplier and a storage count, plus a codec that reads and
 * writes a tier by its serialized name.
 */
package com.obvizo.simplemachines.assembly;

import com.mojang.serialization.Codec;
import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_2248;
import net.minecraft.class_3542;

public enum Tier implements class_3542 {
	IRON("iron", 1F, 1),
	STEEL("steel", 1.5F, 2);

	public static final Codec<Tier> CODEC = class_3542.method_28140(Tier::values);

	private final String name;
	public final float speed;
	public final int storage;

	Tier(String name, float speed, int storage) {
		this.name = name;
		this.speed = speed;
		this.storage = storage;
	}

	public int time(int base) {
		// Divides, rounds, then floors at 1. For STEEL with base 100: 100 / 1.5 = 66.67, which
		// rounds to 67. Base 0 gives 1.
		return Math.max(1, Math.round(base / speed));
	}

	public class_2248 chassis() {
		// Any tier other than STEEL gives the iron chassis.
		return this == STEEL ? SimpleMachines.steelChassis : SimpleMachines.ironChassis;
	}

	@Override
	public String method_15434() {
		return name;
	}
}

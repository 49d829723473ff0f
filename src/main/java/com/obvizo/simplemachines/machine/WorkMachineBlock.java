/*
 * A powered machine block tied to one Core: the core picks the block entity type from a shared
 * map, that type creates the block entity for each position, and the codec rebuilds blocks with
 * the same core.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * A powered machine block whose block entity type is chosen by the
 * {@link Core} it holds.
 */
public class WorkMachineBlock extends PoweredMachineBlock {

	private final Core core;
	private final MapCodec<WorkMachineBlock> codec;

	public WorkMachineBlock(class_4970.class_2251 settings, Core core) {
		super(settings);
		this.core = core;
		// The factory captures this core, so a block decoded through this codec keeps the core of
		// the one that built it.
		this.codec = method_54094(properties -> new WorkMachineBlock(properties, core));
	}

	@Override
	protected MapCodec<WorkMachineBlock> method_53969() {
		return codec;
	}

	@Override
	public Core core() {
		return core;
	}

	@Override
	protected class_2591<?> entityType() {
		// Keyed by core, so every block sharing a core yields the same entity type.
		return SimpleMachines.MACHINE_ENTITIES.get(core);
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return entityType().method_11032(pos, state);
	}

	@Override
	public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {}
}

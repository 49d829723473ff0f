/*
 * Block for the electric furnace, a powered machine with the FURNACE core. It creates an
 * ElectricFurnaceBlockEntity for each placed block and gives the shared furnace entity type for
 * ticking and lookup. Its codec rebuilds it from properties, and its empty display tick leaves out
 * the burning particles a fuel furnace would show.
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

/** Smelts on power instead of fuel. */
public class ElectricFurnaceBlock extends PoweredMachineBlock {
    public static final MapCodec<ElectricFurnaceBlock> CODEC = method_54094(ElectricFurnaceBlock::new);

    public ElectricFurnaceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<ElectricFurnaceBlock> method_53969() {
        return CODEC;
    }

    @Override
    public Core core() {
        return Core.FURNACE;
    }

    @Override
    protected class_2591<ElectricFurnaceBlockEntity> entityType() {
        // The type comes from a static field, so it must be set before any furnace entity is
        // created.
        return SimpleMachines.electricFurnaceEntity;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ElectricFurnaceBlockEntity(pos, state);
    }

    /** No display particles. */
    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {}
}

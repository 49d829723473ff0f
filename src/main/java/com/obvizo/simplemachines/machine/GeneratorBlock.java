/*
 * The generator's block. It is a PoweredMachineBlock whose codec rebuilds it from its properties
 * and whose core() reports Core.GENERATOR. Both its entity type and its factory yield
 * GeneratorBlockEntity, which burns the fuel and makes the power.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class GeneratorBlock extends PoweredMachineBlock {

    public static final com.mojang.serialization.MapCodec<GeneratorBlock> CODEC =
            method_54094(GeneratorBlock::new);

    public GeneratorBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override protected com.mojang.serialization.MapCodec<GeneratorBlock> method_53969() {
        return CODEC;
    }

    @Override public Core core() {
        return Core.GENERATOR;
    }

    @Override protected class_2591<GeneratorBlockEntity> entityType() {
        return com.obvizo.simplemachines.SimpleMachines.generatorEntity;
    }

    /**
     * The new entity uses SimpleMachines.generatorEntity, the same type that entityType() returns.
     */
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GeneratorBlockEntity(pos, state);
    }
}

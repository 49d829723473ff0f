/*
 * Declares the alloy furnace block: a MachineBlock whose codec is built from its properties
 * constructor, whose entity type is the registered alloy furnace type, and whose block entity is a
 * fresh AlloyFurnaceBlockEntity.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class AlloyFurnaceBlock extends MachineBlock {
    /**
     * One shared codec instance, returned by the override below, so every alloy furnace block
     * serialises the same way.
     */
    public static final MapCodec<AlloyFurnaceBlock> CODEC = method_54094(AlloyFurnaceBlock::new);

    public AlloyFurnaceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<AlloyFurnaceBlock> method_53969() {
        return CODEC;
    }

    /**
     * Must name the same type that AlloyFurnaceBlockEntity passes to its superclass.
     */
    @Override
    protected class_2591<AlloyFurnaceBlockEntity> entityType() {
        return SimpleMachines.alloyFurnaceEntity;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AlloyFurnaceBlockEntity(pos, state);
    }
}

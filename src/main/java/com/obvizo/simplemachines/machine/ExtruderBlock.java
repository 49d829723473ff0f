/*
 * A machine block for the extruder. Its codec rebuilds the block from its properties, and it both
 * names and creates ExtruderBlockEntity as its block entity. Everything else it does comes from
 * MachineBlock.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class ExtruderBlock extends MachineBlock {

    public static final com.mojang.serialization.MapCodec<ExtruderBlock> CODEC =
            method_54094(ExtruderBlock::new);

    public ExtruderBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override protected com.mojang.serialization.MapCodec<ExtruderBlock> method_53969() {
        return CODEC;
    }

    /**
     * ExtruderBlockEntity's constructor passes this same SimpleMachines.extruderEntity, so the
     * type the block asks for and the entity it creates agree.
     */
    @Override protected class_2591<ExtruderBlockEntity> entityType() {
        return com.obvizo.simplemachines.SimpleMachines.extruderEntity;
    }

    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ExtruderBlockEntity(pos, state);
    }
}

/*
 * Battery block built on the work machine block with the BATTERY core, adding a fill-level
 * property from 0 to 5; the codec rebuilds it through its constructor.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.assembly.Core;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_4970;

public class BatteryBlock extends WorkMachineBlock {
    /** Fill level: 0 empty .. 5 full. */
    public static final class_2758 LEVEL = class_2758.method_11867("level", 0, 5);
    private static final MapCodec<WorkMachineBlock> CODEC = method_54094(BatteryBlock::new);

    public BatteryBlock(class_4970.class_2251 properties) {
        super(properties, Core.BATTERY);
    }

    @Override
    protected MapCodec<WorkMachineBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The parent properties are added first, and LEVEL is added on top; the battery's block
        // entity rewrites LEVEL from its charge.
        super.method_9515(builder);
        builder.method_11667(LEVEL);
    }
}

/*
 * Tooltip for the tank's block item, built from the stack's TANK component: it shows the fluid's
 * name with the amount and capacity in millibuckets, or an empty-tank line when the component is
 * missing or its amount is zero.
 */
package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.SimpleMachines;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3611;

/**
 * The tank's block item. It reads the contents from the stack's
 * component and shows them in the tooltip.
 */
public class TankItem extends class_1747 {
    public TankItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    /** A fluid's name, taken from the block of its default state. */
    public static class_2561 fluidName(class_3611 fluid) {
        // Goes from the fluid's default state to the block state it maps to, and uses that block's
        // name.
        return fluid.method_15785().method_15759().method_26204().method_9518();
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        Consumer<class_2561> out = tooltip::add;
        TankContents contents = stack.method_57824(SimpleMachines.TANK);
        if (contents != null && contents.amount() > 0) {
            // Both numbers divide by MB with integer division, so 81,000 units show as 1000 of
            // 16000, and 100 units show as 1.
            out.accept(class_2561.method_43469("tooltip.simplemachines.tank",
                    fluidName(contents.fluid()),
                    contents.amount() / TankBlockEntity.MB,
                    TankBlockEntity.CAPACITY / TankBlockEntity.MB)
                    .method_27692(class_124.field_1080));
        } else {
            out.accept(class_2561.method_43471("tooltip.simplemachines.tank_empty").method_27692(class_124.field_1080));
        }
    }
}

package com.obvizo.simplemachines.quarry;

import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The item that builds a quarry. Its tooltip shows the power tier and
 * the drill the build will carry.
 */
public class QuarryAssemblyItem extends class_1792 {
    public QuarryAssemblyItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        Consumer<class_2561> out = tooltip::add;
        // The super lines come first, then the tier, then the drill line.
        super.method_7851(stack, context, tooltip, flag);
        // An assembly always shows tier 1.
        out.accept(class_2561.method_43469("tooltip.simplemachines.builds_quarry", PowerTooltip.tier(1))
                .method_27692(class_124.field_1080));
        // Adds nothing when the stack carries no drill.
        QuarryDrill.tooltip(stack, out);
    }
}

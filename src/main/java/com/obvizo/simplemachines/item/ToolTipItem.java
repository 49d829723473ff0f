/*
 * Item for a tool part whose tooltip always shows two fixed lines: its own translated hint in one
 * style, then a shared tool-part note in another.
 */
package com.obvizo.simplemachines.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** A tool part whose tooltip shows its hint and the tool part note. */
public class ToolTipItem extends class_1792 {
    /**
     * A translation key, not display text; it is looked up like the literal key below.
     */
    private final String hint;

    public ToolTipItem(class_1792.class_1793 properties, String hint) {
        super(properties);
        this.hint = hint;
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1792.class_9635 context,
            List<class_2561> lines,
            class_1836 flag) {
        Consumer<class_2561> tip = lines::add;
        tip.accept(class_2561.method_43471(hint).method_27692(class_124.field_1080));
        tip.accept(class_2561.method_43471("tooltip.simplemachines.tool_part")
                .method_27692(class_124.field_1063));
    }
}

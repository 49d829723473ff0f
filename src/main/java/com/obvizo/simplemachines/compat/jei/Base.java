package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.recipe.CountedIngredient;

import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.ITextWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;

/** Shared machine-style layout for all SimpleMachines JEI categories: input slots at the left, an animated
 *  arrow, and an output slot at the right, with room for extra text lines below the row. */
abstract class Base<T> extends AbstractRecipeCategory<T> {
    /** Dark gray, for the text lines drawn below the slot/arrow row. */
    static final int TEXT = 0xFF404040;
    /**
     * ROW is the y of the slot and arrow row. Text lines start at y = LINES and are 10 pixels
     * apart.
     */
    static final int ROW = 5, LINES = 30;

    Base(RecipeType<T> type, String key, class_1935 icon, IGuiHelper gui, int width, int lines) {
        // Height is 30 plus 10 per text line, e.g. 3 lines gives 60. The title key is
        // "jei.simplemachines." followed by the key.
        super(type, class_2561.method_43471("jei.simplemachines." + key), gui.createDrawableItemLike(icon), width, LINES + 10 * lines);
    }

    /** A slot holding every stack that matches a counted ingredient. */
    static IRecipeSlotBuilder input(IRecipeLayoutBuilder b, int x, CountedIngredient c) {
        return b.addInputSlot(x, ROW).setStandardSlotBackground().addItemStacks(stacks(c));
    }

    /** Concrete stacks for a counted ingredient: each matching item at the recipe's count. */
    static List<class_1799> stacks(CountedIngredient c) {
        // One stack per matching item, each at the recipe's count. An ingredient matching nothing
        // gives an empty slot.
        return Arrays.stream(c.ingredient().method_8105()).map(i -> i.method_46651(c.count())).toList();
    }

    static IRecipeSlotBuilder output(IRecipeLayoutBuilder b, int x) {
        return b.addOutputSlot(x, ROW).setOutputSlotBackground();
    }

    static void arrow(IRecipeExtrasBuilder b, int x, int ticks) {
        // The animation lasts at least 20 ticks, so a 5-tick recipe still animates over one
        // second.
        b.addAnimatedRecipeArrowWidget(Math.max(20, ticks)).setPosition(x, ROW);
    }

    /** A gray text line under the slot row; tooltip, if any, is timed-FE breakdown or a note. */
    void line(IRecipeExtrasBuilder b, int row, class_2561 text, class_2561... tooltip) {
        // Each line spans the full category width. Row 0 is the first line under the slot row.
        ITextWidget w = b.addText(text, getWidth(), 10).setColor(TEXT).setPosition(0, LINES + 10 * row);
        // With no tooltip arguments, the line gets no tooltip at all.
        if (tooltip.length > 0) {
            w.setTooltip(List.of(tooltip));
        }
    }
}

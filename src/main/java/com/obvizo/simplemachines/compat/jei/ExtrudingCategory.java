/*
 * Lays out extruder recipes as one input slot, an arrow and one output slot, with a single text
 * line giving the fuel-burning run time derived from the recipe's cook time.
 */
package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.recipe.ExtrudingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_8786;

/** Extruding: one input to one result on the extruder, with its fuel-powered time. */
class ExtrudingCategory extends Base<class_8786<ExtrudingRecipe>> {
    static final RecipeType<class_8786<ExtrudingRecipe>> TYPE =
            RecipeType.createRecipeHolderType(SimpleMachines.id("extruding"));

    ExtrudingCategory(IGuiHelper gui) {
        // One extra text line makes the category 30 + 10 = 40 pixels tall.
        super(TYPE, "extruding", SimpleMachines.extruder, gui, 140, 1);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, class_8786<ExtrudingRecipe> holder, IFocusGroup focuses) {
        input(b, 1, holder.comp_1933().input());
        output(b, 66).addItemStack(holder.comp_1933().result().create());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, class_8786<ExtrudingRecipe> holder, IFocusGroup focuses) {
        // The same 5/4 scaling as the alloy furnace; integer division truncates, so a cook time of
        // 200 gives 250 ticks and 3 gives 3.
        int t = holder.comp_1933().cookTime() * 5 / 4;
        arrow(b, 28, t);
        line(b, 0, JeiText.line(SimpleMachines.extruder.method_9518(), JeiText.fuel(t)));
    }
}

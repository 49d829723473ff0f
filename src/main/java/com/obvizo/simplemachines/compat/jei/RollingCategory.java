package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.RollingMillBlockEntity;
import com.obvizo.simplemachines.recipe.RollingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_2561;
import net.minecraft.class_8786;

/**
 * Rolling-mill recipes: the recipe's mode (casings or rods) is shown as a note line, followed by the
 * powered time and power use.
 */
class RollingCategory extends Base<class_8786<RollingRecipe>> {
    static final RecipeType<class_8786<RollingRecipe>> TYPE =
            RecipeType.createRecipeHolderType(SimpleMachines.id("rolling"));

    /**
     * Width 150 with two text lines gives a height of 50.
     */
    RollingCategory(IGuiHelper gui) {
        // Slot row, then two lines: the mode note and the powered time.
        super(TYPE, "rolling", SimpleMachines.rollingMill, gui, 150, 2);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, class_8786<RollingRecipe> holder, IFocusGroup focuses) {
        input(b, 1, holder.comp_1933().input());
        output(b, 66).addItemStack(holder.comp_1933().result().create());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, class_8786<RollingRecipe> holder, IFocusGroup focuses) {
        RollingRecipe r = holder.comp_1933();
        // Same 20 FE per tick as the shared process rate.
        int pt = RollingMillBlockEntity.PER_TICK;
        arrow(b, 28, r.cookTime());
        // The recipe's mode, with an explanation on hover.
        class_2561 mode = "casings".equals(r.mode())
                ? class_2561.method_43471("jei.simplemachines.mode_casings")
                : class_2561.method_43471("jei.simplemachines.mode_rods");
        // Any mode other than exactly "casings", null included, is shown as rods.
        line(b, 0, mode, class_2561.method_43471("jei.simplemachines.mode_tip"));
        // The per-tick rate and the Steel time appear as the tooltip.
        line(b, 1, JeiText.powered(SimpleMachines.rollingMill.method_9518(), r.cookTime(), pt),
                JeiText.perTick(pt), JeiText.steel(r.cookTime(), pt));
    }
}

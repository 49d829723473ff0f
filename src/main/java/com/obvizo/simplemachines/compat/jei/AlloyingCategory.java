package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.machine.AlloySmelterBlockEntity;
import com.obvizo.simplemachines.recipe.AlloyingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_8786;

/** Two-input alloy recipes, shown for the alloy furnace and the powered alloy machine. */
class AlloyingCategory extends Base<class_8786<AlloyingRecipe>> {
    static final RecipeType<class_8786<AlloyingRecipe>> TYPE =
            RecipeType.createRecipeHolderType(SimpleMachines.id("alloying"));

    /** Alloying time on the alloy furnace: 25% longer than the recipe's cook time. */
    static int furnaceTicks(AlloyingRecipe r) {
        // Multiplies before dividing so the 25% survives integer math; the result truncates, e.g.
        // 200 ticks gives 250 and 201 gives 251.
        return r.cookTime() * 5 / 4;
    }

    /** Alloying time on the powered machine: half the recipe's cook time, at least one tick. */
    static int smelterTicks(AlloyingRecipe r) {
        // Halving truncates, and the floor of one tick keeps a 1-tick recipe from showing zero
        // time and zero FE.
        return Math.max(1, r.cookTime() / 2);
    }

    AlloyingCategory(IGuiHelper gui) {
        // Width 176 with two text lines gives a height of 30 + 2 * 10 = 50.
        super(TYPE, "alloying", SimpleMachines.alloyFurnace, gui, 176, 2);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, class_8786<AlloyingRecipe> holder, IFocusGroup focuses) {
        AlloyingRecipe r = holder.comp_1933();
        input(b, 1, r.first());
        input(b, 19, r.second());
        output(b, 84).addItemStack(r.result().create());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, class_8786<AlloyingRecipe> holder, IFocusGroup focuses) {
        AlloyingRecipe r = holder.comp_1933();
        // The arrow runs at the fuel furnace's time, not the faster powered time.
        arrow(b, 46, furnaceTicks(r));
        line(b, 0, JeiText.line(SimpleMachines.alloyFurnace.method_9518(), JeiText.fuel(furnaceTicks(r))));
        int t = smelterTicks(r);
        // The powered alloy machine is shown drawing 30 FE per tick, e.g. 100 ticks gives 3,000
        // FE.
        int pt = AlloySmelterBlockEntity.PER_TICK;
        line(b, 1, JeiText.powered(
                SimpleMachines.MACHINES.get(Core.ALLOY).method_9518(), t, pt), JeiText.perTick(pt),
                JeiText.steel(t, pt));
    }
}

package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

/** Stand-in for JEI's IRecipeSlotsView: a laid-out recipe's slots, in the order they were added. */
public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role);
}

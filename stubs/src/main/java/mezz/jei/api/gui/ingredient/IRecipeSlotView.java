package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import mezz.jei.api.ingredients.ITypedIngredient;

/** Stand-in for JEI's IRecipeSlotView: a laid-out slot; the ingredient it shows is its first one. */
public interface IRecipeSlotView {
    Optional<ITypedIngredient<?>> getDisplayedIngredient();
}

package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1935;

/** Stand-in for JEI's IRecipeCatalystRegistration: the blocks or items that make a category's recipes. */
public interface IRecipeCatalystRegistration {
    void addRecipeCatalysts(RecipeType<?> type, class_1935... catalysts);
}

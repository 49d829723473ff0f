package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

/** Stand-in for JEI's IRecipeRegistration: recipes per type and an item's information page. */
public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> type, List<T> recipes);

    void addItemStackInfo(class_1799 stack, class_2561... descriptions);
}

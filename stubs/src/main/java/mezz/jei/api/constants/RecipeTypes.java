package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_2960;
import net.minecraft.class_3861;
import net.minecraft.class_3955;
import net.minecraft.class_8786;

/** Stand-in for JEI's RecipeTypes: the types of JEI's own vanilla categories that plug-ins name. */
public final class RecipeTypes {
    public static final RecipeType<class_8786<class_3955>> CRAFTING =
            RecipeType.createRecipeHolderType(class_2960.method_60655("minecraft", "crafting"));
    public static final RecipeType<class_8786<class_3861>> SMELTING =
            RecipeType.createRecipeHolderType(class_2960.method_60655("minecraft", "smelting"));
}

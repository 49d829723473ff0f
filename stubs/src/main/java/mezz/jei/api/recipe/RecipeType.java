package mezz.jei.api.recipe;

import net.minecraft.class_1860;
import net.minecraft.class_2960;
import net.minecraft.class_8786;

/** Stand-in for JEI's RecipeType: a category's id and recipe class; two with the same id and class are equal. */
public record RecipeType<T>(class_2960 uid, Class<? extends T> recipeClass) {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R extends class_1860<?>> RecipeType<class_8786<R>> createRecipeHolderType(class_2960 uid) {
        return new RecipeType<>(uid, (Class) class_8786.class);
    }
}

package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_2561;

/** Stand-in for JEI's AbstractRecipeCategory: keeps a category's type, title and width. */
public abstract class AbstractRecipeCategory<T> implements IRecipeCategory<T> {
    private final RecipeType<T> type;
    private final class_2561 title;
    private final int width;

    /**
     * The icon and height are dropped here; JEI keeps both for getIcon and getHeight.
     */
    public AbstractRecipeCategory(RecipeType<T> type, class_2561 title, IDrawable icon, int width, int height) {
        this.type = type;
        this.title = title;
        this.width = width;
    }

    @Override
    public RecipeType<T> getRecipeType() {
        return type;
    }

    @Override
    public class_2561 getTitle() {
        return title;
    }

    @Override
    public int getWidth() {
        return width;
    }
}

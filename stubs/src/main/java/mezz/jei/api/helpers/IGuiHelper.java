package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.class_1935;

/** Stand-in for JEI's IGuiHelper: makes drawables (a category's icon). */
public interface IGuiHelper {
    IDrawable createDrawableItemLike(class_1935 item);
}

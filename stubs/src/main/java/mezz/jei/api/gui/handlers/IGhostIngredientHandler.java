package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.class_437;
import net.minecraft.class_768;

/** Stand-in for JEI's IGhostIngredientHandler: where on a screen an ingredient dragged from JEI may be dropped. */
public interface IGhostIngredientHandler<T extends class_437> {
    <I> List<Target<I>> getTargetsTyped(T gui, ITypedIngredient<I> ingredient, boolean doStart);

    void onComplete();

    /** A drop area and what a drop there does. */
    interface Target<I> {
        class_768 getArea();

        void accept(I ingredient);
    }
}

package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.placement.IPlaceable;

import net.minecraft.class_2561;

/** Stand-in for JEI's IRecipeExtrasBuilder: the widgets of one recipe's page. */
public interface IRecipeExtrasBuilder {
    IPlaceable<?> addAnimatedRecipeArrowWidget(int ticksPerCycle);

    IPlaceable<?> addAnimatedRecipeFlameWidget(int cookTime);

    ITextWidget addText(class_2561 text, int maxWidth, int maxHeight);
}

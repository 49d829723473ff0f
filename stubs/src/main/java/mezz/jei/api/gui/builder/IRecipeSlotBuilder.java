package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;

import net.minecraft.class_1799;

/** Stand-in for JEI's IRecipeSlotBuilder: a slot's background, ingredients and tooltip lines. */
public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder addItemStack(class_1799 stack);

    IRecipeSlotBuilder addItemStacks(List<class_1799> stacks);

    IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback);
}

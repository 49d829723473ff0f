package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

/** Stand-in for JEI's IRecipeSlotRichTooltipCallback: adds lines when a slot's tooltip is shown. */
public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView view, ITooltipBuilder tooltip);
}

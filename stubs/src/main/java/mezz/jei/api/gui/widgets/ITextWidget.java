package mezz.jei.api.gui.widgets;

import java.util.List;

import mezz.jei.api.gui.placement.IPlaceable;

import net.minecraft.class_2561;

/** Stand-in for JEI's ITextWidget: a text on a recipe's page, its colour and its tooltip. */
public interface ITextWidget extends IPlaceable<ITextWidget> {
    ITextWidget setColor(int color);

    ITextWidget setTooltip(List<class_2561> lines);

    ITextWidget setTooltip(class_2561 line);
}

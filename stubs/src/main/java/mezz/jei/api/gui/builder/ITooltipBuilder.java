package mezz.jei.api.gui.builder;

import net.minecraft.class_2561;

/** Stand-in for JEI's ITooltipBuilder: the lines of a tooltip being shown. */
public interface ITooltipBuilder {
    void add(class_2561 line);
}

package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;

import net.minecraft.class_437;

/** Stand-in for JEI's IGuiHandlerRegistration: screens that take ingredients dragged from JEI. */
public interface IGuiHandlerRegistration {
    <T extends class_437> void addGhostIngredientHandler(Class<T> screenClass, IGhostIngredientHandler<T> handler);
}

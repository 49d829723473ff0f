package mezz.jei.api.gui.placement;

/** Stand-in for JEI's IPlaceable: a widget placed on a recipe's page. */
public interface IPlaceable<T> {
    T setPosition(int x, int y);
}

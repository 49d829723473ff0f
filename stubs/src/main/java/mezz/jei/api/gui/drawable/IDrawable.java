package mezz.jei.api.gui.drawable;

/** Stand-in for JEI's IDrawable: something JEI draws, here a category's icon; nothing is drawn. */
public interface IDrawable {
}

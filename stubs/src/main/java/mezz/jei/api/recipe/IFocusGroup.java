package mezz.jei.api.recipe;

/** Stand-in for JEI's IFocusGroup: what the player looked up; plug-ins here only pass it through. */
public interface IFocusGroup {
}

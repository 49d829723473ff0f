package mezz.jei.api.helpers;

/** Stand-in for JEI's IJeiHelpers: the helpers JEI hands to plug-ins. */
public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}

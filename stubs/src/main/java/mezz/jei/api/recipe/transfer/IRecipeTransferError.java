package mezz.jei.api.recipe.transfer;

/** Stand-in for JEI's IRecipeTransferError: why a recipe can't be moved into the open menu. */
public interface IRecipeTransferError {
}

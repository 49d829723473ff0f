package mezz.jei.api.ingredients;

/** Stand-in for JEI's IIngredientType: a kind of ingredient (items here), compared by identity. */
public interface IIngredientType<T> {
}

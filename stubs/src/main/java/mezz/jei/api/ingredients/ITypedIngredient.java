package mezz.jei.api.ingredients;

import java.util.Optional;

/** Stand-in for JEI's ITypedIngredient: an ingredient with its type. */
public interface ITypedIngredient<T> {
    /** The ingredient, if it is of the given type. */
    <V> Optional<V> getIngredient(IIngredientType<V> type);
}

package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's RecipeMatcher (intermediary class_1662): a pool of input items, and whether a
 * recipe's ingredients can each be given a different one of them (a bipartite matching).
 */
public class class_1662 {
    private final List<class_1799> pool = new ArrayList<>();

    /** addInput(stack, maxCount): adds the stack's item up to maxCount times (each counts once). */
    public void method_20478(class_1799 stack, int maxCount) {
        if (stack.method_7960()) return;
        int n = Math.min(maxCount, stack.method_7947());
        for (int i = 0; i < n; i++) pool.add(stack);
    }

    /**
     * match(recipe, output): whether every non-empty ingredient of the recipe can take a distinct item from the
     * pool. The raw ids of the items used go to output (in ingredient order) when it is given.
     */
    public boolean method_7402(class_1860<?> recipe, @Nullable IntList output) {
        List<class_1856> ingredients = new ArrayList<>();
        for (class_1856 ing : recipe.method_8117()) if (!ing.method_8103()) ingredients.add(ing);
        if (ingredients.size() > pool.size()) return false;
        int[] owner = new int[pool.size()];
        Arrays.fill(owner, -1);
        for (int i = 0; i < ingredients.size(); i++) {
            if (!assign(i, ingredients, owner, new boolean[pool.size()])) return false;
        }
        if (output != null) {
            output.clear();
            int[] byIngredient = new int[ingredients.size()];
            for (int p = 0; p < owner.length; p++) if (owner[p] >= 0) byIngredient[owner[p]] = p;
            for (int p : byIngredient) output.add(class_7923.field_41178.method_10206(pool.get(p).method_7909()));
        }
        return true;
    }

    private boolean assign(int ingredient, List<class_1856> ingredients, int[] owner, boolean[] seen) {
        for (int p = 0; p < pool.size(); p++) {
            if (seen[p] || !ingredients.get(ingredient).method_8093(pool.get(p))) continue;
            seen[p] = true;
            if (owner[p] < 0 || assign(owner[p], ingredients, owner, seen)) {
                owner[p] = ingredient;
                return true;
            }
        }
        return false;
    }
}

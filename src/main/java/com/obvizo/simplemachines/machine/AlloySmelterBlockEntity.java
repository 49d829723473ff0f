/*
 * Powered alloy smelter with two input slots. find takes the first alloying recipe that matches
 * the current slot contents and turns it into a Job at half the recipe's cook time. The two
 * accepts overloads gate insertion: any item some alloying recipe uses may enter an empty pair,
 * but a second item must differ from the first and form a known pair with it.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.recipe.AlloyingRecipe;
import com.obvizo.simplemachines.recipe.CountedIngredient;
import com.obvizo.simplemachines.recipe.MachineInput;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_8786;

import org.jspecify.annotations.Nullable;

/**
 * Two input slots. Identical inputs are not accepted as an alloy pair.
 */
public class AlloySmelterBlockEntity extends PoweredBlockEntity {
    /**
     * Energy buffer size, energy spent per tick of work, and the most energy taken in, all passed
     * to the superclass.
     */
    public static final int CAPACITY = 20_000, PER_TICK = 30, MAX_IN = 300;

    public AlloySmelterBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.ALLOY), pos, state,
                2, CAPACITY, MAX_IN, PER_TICK);
    }

    @Override
    protected @Nullable Job find(class_3218 level, List<class_1799> supply) {
        // Copied once, so the same snapshot is tested against every recipe.
        MachineInput input = new MachineInput(List.copyOf(supply));
        for (class_8786<?> holder : level.method_8433().method_8126()) {
            // Recipe holders whose value is not an AlloyingRecipe are skipped; the first matching
            // alloying recipe wins, so with overlapping recipes iteration order decides.
            if (!(holder.comp_1933() instanceof AlloyingRecipe alloy)) continue;
            List<CountedIngredient> used = alloy.matched(input);
            // An empty list means the recipe did not match the input.
            if (used.isEmpty()) continue;
            int[] consume = new int[used.size()];
            // consume[i] is how many items the i-th matched ingredient takes, in the order matched
            // returns them.
            for (int i = 0; i < consume.length; i++) consume[i] = used.get(i).count();
            // Half the recipe's cook time, never below one tick: 200 gives 100, 1 gives 0 and is
            // raised to 1.
            return new Job(alloy.result().create(), consume,
                    Math.max(1, alloy.cookTime() / 2), class_1799.field_8037, 0.0F);
        }
        // No alloying recipe matches the supply.
        return null;
    }

    /**
     * Slot-free check: true when any alloying recipe uses the stack.
     */
    @Override protected boolean accepts(class_3218 level, class_1799 stack) {
        for (class_8786<?> holder : level.method_8433().method_8126())
            if (holder.comp_1933() instanceof AlloyingRecipe alloy
                    && alloy.usesItem(stack))
                return true;
        return false;
    }

    /**
     * Uses 1 - slot as the partner, so it assumes exactly slots 0 and 1.
     */
    @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        class_1799 current = items.get(slot);
        // An occupied slot only tops up with the same item and components.
        if (!current.method_7960()) return class_1799.method_31577(current, stack);
        class_1799 other = items.get(1 - slot);
        // With both slots empty the item only has to appear in some alloying recipe.
        if (other.method_7960()) return accepts(level, stack);
        // Refuses a second stack equal to the first, so two slots of the same item never form a
        // pair.
        if (class_1799.method_31577(other, stack)) return false;
        // Accepts only when some recipe has the new stack as one ingredient and the partner as the
        // other, in either order.
        for (class_8786<?> holder : level.method_8433().method_8126())
            if (holder.comp_1933() instanceof AlloyingRecipe alloy && (
                    alloy.first().ingredient().method_8093(stack) && alloy.second().ingredient().method_8093(other)
                            || alloy.second().ingredient().method_8093(stack) && alloy.first().ingredient().method_8093(other)))
                return true;
        return false;
    }

    @Override public Layout layout() { return Layout.ALLOY; }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.alloy_smelter");
    }
}

package com.obvizo.simplemachines.recipe;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_7225;

/**
 * Recipes run by the machines. Each one supplies its own cook time.
 */
public interface MachineRecipe extends class_1860<MachineInput> {

  int cookTime();

  /** The ingredients matched against the input, in input slot order; empty when the input does not match. */
  List<CountedIngredient> matched(MachineInput in);

  /**
   * All ingredients of this recipe.
   */
  List<CountedIngredient> ingredients();

  @Override
  default boolean method_8118() {
    return true;
  }

  @Override
  default boolean method_49188() {
    return false;
  }

  class_1799 assemble(MachineInput in);

  @Override
  default class_1799 method_8116(MachineInput input, class_7225.class_7874 lookup) {
    return assemble(input);
  }

  @Override
  default class_1799 method_8110(class_7225.class_7874 lookup) {
    // Without an input, the result is the same value that means no result. The real result comes
    // only from assemble.
    return class_1799.field_8037;
  }

  @Override
  default boolean method_8113(int width, int height) {
    return true;
  }

  /**
   * Whether an item is accepted by any ingredient of this recipe.
   */
  default boolean usesItem(class_1799 stack) {
    // Only item type is tested and counts are ignored, so a single item of a listed type counts as
    // used.
    for (CountedIngredient c : ingredients())
      if (c.ingredient().method_8093(stack))
        return true;
    return false;
  }
}

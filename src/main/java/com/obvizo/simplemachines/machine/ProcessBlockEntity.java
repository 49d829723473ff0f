/*
 * Powered machine bound to one recipe type. find scans the level's recipes for the first one of
 * that type whose ingredient matches the input and turns it into a Job. accepts lets in any item
 * that a recipe of that type uses, and name picks the translation key of the title.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.recipe.ProcessRecipe;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3956;

import org.jspecify.annotations.Nullable;

/**
 * Powered machine that runs recipes of a single process type.
 * The name picks the screen title.
 */
public class ProcessBlockEntity extends PoweredBlockEntity {
  public static final int CAPACITY = 10_000;
  public static final int PER_TICK = 20;
  public static final int MAX_IN = 200;

  public static final int COMPRESSOR_CAPACITY = CAPACITY * 2;

  /**
   * Integer arithmetic multiplies first: 20 * 3 / 2 = 30 per tick.
   */
  public static final int COMPRESSOR_PER_TICK = PER_TICK * 3 / 2;

  private final class_3956<ProcessRecipe> type;
  private final String name;

  public ProcessBlockEntity(
      class_2591<?> be, class_2338 pos, class_2680 state,
      class_3956<ProcessRecipe> type, String name) {
    this(be, pos, state, type, name, CAPACITY, MAX_IN, PER_TICK);
  }

  public ProcessBlockEntity(
      class_2591<?> be, class_2338 pos, class_2680 state,
      class_3956<ProcessRecipe> type, String name,
      int capacity, int maxIn, int perTick) {
    super(be, pos, state, capacity, maxIn, perTick);
    this.type = type;
    this.name = name;
  }

  @Override
  protected PoweredBlockEntity.@Nullable Job find(class_3218 level, class_1799 input) {
    // The scan runs over every recipe on each call, and the first match in the manager's order
    // wins.
    for (var holder : level.method_8433().method_8126()) {
      if (!(holder.comp_1933() instanceof ProcessRecipe recipe)) continue;
      if (recipe.method_17716() != type || !recipe.ingredient().method_8093(input)) continue;
      class_1799 out = recipe.output();
      // A matching recipe with an empty output is skipped so the scan can still find another.
      if (out.method_7960()) continue;
      // Only the steel tier rolls the bonus output.
      float chance = tier() == Tier.STEEL ? recipe.bonus() : 0f;
      // The bonus stack is one item of the output only when the chance is positive; otherwise it
      // is empty, so tiers other than steel never get a bonus.
      return new Job(out, new int[]{recipe.inputCount()}, recipe.cookTime(),
          chance > 0 ? out.method_46651(1) : class_1799.field_8037, chance);
    }
    return null;
  }

  @Override
  protected boolean accepts(class_3218 level, class_1799 stack) {
    for (var holder : level.method_8433().method_8126()) {
      if (holder.comp_1933() instanceof ProcessRecipe recipe
          && recipe.method_17716() == type && recipe.usesItem(stack)) return true;
    }
    return false;
  }

  protected class_2561 method_17823() {
    return class_2561.method_43471("container.simplemachines." + name);
  }
}

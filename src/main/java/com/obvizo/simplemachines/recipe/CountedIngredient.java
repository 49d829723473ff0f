/*
 * Pairs an ingredient with a minimum amount, so the machine recipes can require several items in
 * one slot.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CountedIngredient(class_1856 ingredient, int count) {

  /**
   * count may be omitted, meaning 1, and is limited to 1 to 64.
   */
  public static final Codec<CountedIngredient> CODEC = RecordCodecBuilder.create(i -> i.group(
      class_1856.field_46095.fieldOf("ingredient").forGetter(CountedIngredient::ingredient),
      Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(CountedIngredient::count))
      .apply(i, CountedIngredient::new));

  public static final class_9139<class_9129, CountedIngredient> STREAM_CODEC = class_9139.method_56435(
      class_1856.field_48355,
      CountedIngredient::ingredient,
      class_9135.field_48550,
      CountedIngredient::count,
      CountedIngredient::new);

  public boolean test(class_1799 stack) {
    // The amount is a minimum, not an exact match: with count 3, a stack whose method_7947() is 5
    // passes and one at 2 fails.
    return ingredient.method_8093(stack) && stack.method_7947() >= count;
  }
}

/*
 * Defines a single-ingredient machine recipe, decoded through MAP_CODEC and encoded through
 * STREAM_CODEC with the same three components in record order. method_8115 accepts exactly one
 * slot whose stack meets the counted ingredient, and assemble returns the template's output
 * whatever the input holds.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.ItemStackTemplate;

import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_3956;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ExtrudingRecipe(
    CountedIngredient input,
    ItemStackTemplate result,
    int cookTime) implements MachineRecipe {

  /**
   * Omitting cooking_time gives 400, twice the alloying default; present values must lie in 1 to
   * 72000.
   */
  public static final MapCodec<ExtrudingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      CountedIngredient.CODEC.fieldOf("input").forGetter(ExtrudingRecipe::input),
      ItemStackTemplate.CODEC.fieldOf("result").forGetter(ExtrudingRecipe::result),
      Codec.intRange(1, 72000).optionalFieldOf("cooking_time", 400).forGetter(ExtrudingRecipe::cookTime))
      .apply(i, ExtrudingRecipe::new));

  public static final class_9139<class_9129, ExtrudingRecipe> STREAM_CODEC = class_9139.method_56436(
      CountedIngredient.STREAM_CODEC,
      ExtrudingRecipe::input,
      ItemStackTemplate.STREAM_CODEC,
      ExtrudingRecipe::result,
      class_9135.field_48550,
      ExtrudingRecipe::cookTime,
      ExtrudingRecipe::new);

  @Override
  public java.util.List<CountedIngredient> matched(MachineInput in) {
    // Only slot 0 is read and the input size is not checked, so callers must pass at least one
    // item or the list lookup throws.
    return input.test(in.method_59984(0)) ? java.util.List.of(input) : java.util.List.of();
  }

  @Override
  public java.util.List<CountedIngredient> ingredients() {
    return java.util.List.of(input);
  }

  @Override
  public boolean method_8115(MachineInput in, class_1937 level) {
    // Requiring size 1 both rejects extra slots and keeps the slot 0 read in bounds for an empty
    // input.
    return in.method_59983() == 1 && input.test(in.method_59984(0));
  }

  @Override
  public class_1799 assemble(MachineInput in) {
    return result.create();
  }

  @Override
  public class_1865<ExtrudingRecipe> method_8119() {
    return SimpleMachines.EXTRUDING_SERIALIZER;
  }

  @Override
  public class_3956<ExtrudingRecipe> method_17716() {
    return SimpleMachines.EXTRUDING;
  }
}

/*
 * Defines a two-ingredient machine recipe whose inputs may sit in either slot order; MAP_CODEC
 * decodes it from data and STREAM_CODEC encodes the same four components in record order.
 * method_8115 checks the input size before calling matched, which tries both slot orders, and
 * assemble builds the output from the result template alone.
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

public record AlloyingRecipe(
    CountedIngredient first,
    CountedIngredient second,
    ItemStackTemplate result,
    int cookTime) implements MachineRecipe {

  /**
   * cooking_time may be omitted, giving 200, and must otherwise lie in 1 to 72000.
   */
  public static final MapCodec<AlloyingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      CountedIngredient.CODEC.fieldOf("first").forGetter(AlloyingRecipe::first),
      CountedIngredient.CODEC.fieldOf("second").forGetter(AlloyingRecipe::second),
      ItemStackTemplate.CODEC.fieldOf("result").forGetter(AlloyingRecipe::result),
      Codec.intRange(1, 72000).optionalFieldOf("cooking_time", 200).forGetter(AlloyingRecipe::cookTime))
      .apply(i, AlloyingRecipe::new));

  public static final class_9139<class_9129, AlloyingRecipe> STREAM_CODEC = class_9139.method_56905(
      CountedIngredient.STREAM_CODEC,
      AlloyingRecipe::first,
      CountedIngredient.STREAM_CODEC,
      AlloyingRecipe::second,
      ItemStackTemplate.STREAM_CODEC,
      AlloyingRecipe::result,
      class_9135.field_48550,
      AlloyingRecipe::cookTime,
      AlloyingRecipe::new);

  @Override
  public java.util.List<CountedIngredient> matched(MachineInput in) {
    // The straight order is tried first, so when both orders match the list is [first, second];
    // with first needing 2 of A and second 1 of B, slots holding B then A fail here and match
    // below as [second, first], so element i always holds the count due from slot i.
    if (first.test(in.method_59984(0)) && second.test(in.method_59984(1)))
      return java.util.List.of(first, second);
    if (second.test(in.method_59984(0)) && first.test(in.method_59984(1)))
      return java.util.List.of(second, first);
    return java.util.List.of();
  }

  @Override
  public java.util.List<CountedIngredient> ingredients() {
    return java.util.List.of(first, second);
  }

  @Override
  public boolean method_8115(MachineInput in, class_1937 level) {
    // The size check must come first: matched reads slots 0 and 1, and && skips it for any other
    // size; level is not consulted.
    return in.method_59983() == 2 && !matched(in).isEmpty();
  }

  @Override
  public class_1799 assemble(MachineInput in) {
    return result.create();
  }

  @Override
  public class_1865<AlloyingRecipe> method_8119() {
    return SimpleMachines.ALLOYING_SERIALIZER;
  }

  @Override
  public class_3956<AlloyingRecipe> method_17716() {
    return SimpleMachines.ALLOYING;
  }
}

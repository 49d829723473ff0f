/*
 * Implements one-stack machine recipes whose output is resolved from a string on every request,
 * with the kind supplied by whichever codec built the record rather than stored in the data.
 * output() does the resolving, and method_8115 and usesItem both report false when it yields an
 * empty stack.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A one input, one output process recipe, shared by the crushing, sawing and
 * compressing machines. The result is an item id, or {@code #namespace:path}
 * for the first item of that tag. An unknown item or an empty tag gives no
 * result, and the recipe then does not match.
 */
public record ProcessRecipe(Kind kind, class_1856 ingredient, String result, int count, float bonus, int cookTime, int inputCount) implements MachineRecipe {

  /**
   * The kind is captured from the argument, not read from the data, so the same fields decode as a
   * crushing, sawing or compressing recipe depending on which codec reads them; count, bonus,
   * cooking_time and input_count fall back to 1, 0, 200 and 1 when absent.
   */
  public static MapCodec<ProcessRecipe> mapCodec(Kind kind) {
    return RecordCodecBuilder.mapCodec(i -> i.group(
        class_1856.field_46095.fieldOf("ingredient").forGetter(ProcessRecipe::ingredient),
        Codec.STRING.fieldOf("result").forGetter(ProcessRecipe::result),
        Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(ProcessRecipe::count),
        Codec.floatRange(0, 1).optionalFieldOf("bonus", 0F).forGetter(ProcessRecipe::bonus),
        Codec.intRange(1, 72000).optionalFieldOf("cooking_time", 200).forGetter(ProcessRecipe::cookTime),
        Codec.intRange(1, 64).optionalFieldOf("input_count", 1).forGetter(ProcessRecipe::inputCount))
        .apply(i, (ingredient, result, count, bonus, cookTime, inputCount) -> new ProcessRecipe(kind, ingredient, result, count, bonus, cookTime, inputCount)));
  }

  /**
   * The kind is not written either, so the encoding and decoding sides must use codecs built for
   * the same kind.
   */
  public static class_9139<class_9129, ProcessRecipe> streamCodec(Kind kind) {
    return class_9139.method_58025(
        class_1856.field_48355, ProcessRecipe::ingredient,
        class_9135.field_48554, ProcessRecipe::result,
        class_9135.field_48550, ProcessRecipe::count,
        class_9135.field_48552, ProcessRecipe::bonus,
        class_9135.field_48550, ProcessRecipe::cookTime,
        class_9135.field_48550, ProcessRecipe::inputCount,
        (ingredient, result, count, bonus, cookTime, inputCount) -> new ProcessRecipe(kind, ingredient, result, count, bonus, cookTime, inputCount));
  }

  public enum Kind {
    CRUSHING, SAWING, COMPRESSING
  }

  /**
   * Nothing is cached, so registry and tag contents at call time decide the result:
   * "#namespace:path" drops the hash and yields count of the first item the tag lists, while a
   * plain id yields count of that item or field_8037.
   */
  public class_1799 output() {
    if (result.startsWith("#")) {
      var tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(result.substring(1)));
      for (class_6880<class_1792> item : class_7923.field_41178.method_40286(tag))
        return new class_1799(item, count);
      return class_1799.field_8037;
    }
    return class_7923.field_41178.method_17966(class_2960.method_60654(result)).map(i -> new class_1799(i, count)).orElse(class_1799.field_8037);
  }

  @Override
  public java.util.List<CountedIngredient> matched(MachineInput in) {
    // Only slot 0 is tested and its amount is not compared; the required amount travels as
    // inputCount in the returned CountedIngredient.
    return ingredient.method_8093(in.method_59984(0)) ? java.util.List.of(new CountedIngredient(ingredient, inputCount)) : java.util.List.of();
  }

  @Override
  public java.util.List<CountedIngredient> ingredients() {
    return java.util.List.of(new CountedIngredient(ingredient, inputCount));
  }

  @Override
  public boolean usesItem(class_1799 stack) {
    // Also checks output so an item is not reported as used by a recipe that cannot produce
    // anything.
    return ingredient.method_8093(stack) && !output().method_7960();
  }

  @Override
  public boolean method_8115(MachineInput in, class_1937 level) {
    return in.method_59983() == 1 && ingredient.method_8093(in.method_59984(0)) && !output().method_7960();
  }

  @Override
  public class_1799 assemble(MachineInput in) {
    return output();
  }

  @Override
  public class_1865<ProcessRecipe> method_8119() {
    // The switch has no default, so adding a Kind constant without a case here and below stops
    // compilation.
    return switch (kind) {
      case CRUSHING -> SimpleMachines.CRUSHING_SERIALIZER;
      case SAWING -> SimpleMachines.SAWING_SERIALIZER;
      case COMPRESSING -> SimpleMachines.COMPRESSING_SERIALIZER;
    };
  }

  @Override
  public class_3956<ProcessRecipe> method_17716() {
    return switch (kind) {
      case CRUSHING -> SimpleMachines.CRUSHING;
      case SAWING -> SimpleMachines.SAWING;
      case COMPRESSING -> SimpleMachines.COMPRESSING;
    };
  }
}

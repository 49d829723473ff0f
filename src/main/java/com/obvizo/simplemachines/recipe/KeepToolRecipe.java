/*
 * Defines a grid recipe with one to nine ingredients plus a separate keep ingredient whose
 * matching stack is not used up. MAP_CODEC and STREAM_CODEC carry the five fields in constructor
 * order and feed SERIALIZER. matches compares the ingredient count before testing the grid, and
 * getRemainingItems edits the default leftovers so one keep stack remains.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.compat.mc.Registration;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3955;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9694;

public class KeepToolRecipe implements class_3955 {

  /**
   * group defaults to an empty string and category to field_40251 when absent; the ingredient list
   * must hold 1 to 9 entries.
   */
  public static final MapCodec<KeepToolRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
      class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(r -> r.category),
      class_1799.field_51397.fieldOf("result").forGetter(r -> r.result),
      class_1856.field_46096.listOf(1, 9).fieldOf("ingredients").forGetter(r -> r.ingredients),
      class_1856.field_46096.fieldOf("keep").forGetter(r -> r.keep))
      .apply(i, KeepToolRecipe::new));

  public static final class_9139<class_9129, KeepToolRecipe> STREAM_CODEC = class_9139.method_56906(
      class_9135.field_48554, r -> r.group,
      class_7710.field_48353, r -> r.category,
      class_1799.field_48349, r -> r.result,
      class_1856.field_48355.method_56433(class_9135.method_56363()), r -> r.ingredients,
      class_1856.field_48355, r -> r.keep,
      KeepToolRecipe::new);

  /**
   * SERIALIZER must stay below both codecs, since static fields initialize in textual order and
   * moving it up would hand null codecs to Registration.serializer.
   */
  public static final class_1865<KeepToolRecipe> SERIALIZER = Registration.serializer(MAP_CODEC, STREAM_CODEC);

  private final String group;
  private final class_7710 category;
  private final class_1799 result;
  private final List<class_1856> ingredients;
  private final class_1856 keep;

  public KeepToolRecipe(
      String group,
      class_7710 category,
      class_1799 result,
      List<class_1856> ingredients,
      class_1856 keep) {
    this.group = group;
    this.category = category;
    this.result = result;
    this.ingredients = ingredients;
    this.keep = keep;
  }

  @Override
  public class_1865<KeepToolRecipe> method_8119() {
    return SERIALIZER;
  }

  @Override
  public String method_8112() {
    return group;
  }

  @Override
  public class_7710 method_45441() {
    return category;
  }

  @Override
  public class_2371<class_1856> method_8117() {
    class_2371<class_1856> list = class_2371.method_10211();
    list.addAll(ingredients);
    return list;
  }

  public boolean matches(class_9694 input, class_1937 level) {
    // A count mismatch rejects at once: with three ingredients, an input whose method_59990() is 2
    // returns false without looking at any stack.
    if (input.method_59990() != ingredients.size())
      return false;
    // A one-stack input against a one-ingredient recipe is settled by a single method_8093 test;
    // every other case goes to method_7402 on method_59988().
    if (input.method_59983() == 1 && ingredients.size() == 1)
      return ingredients.getFirst().method_8093(input.method_59984(0));
    return input.method_59988().method_7402(this, null);
  }

  public class_1799 assemble(class_9694 input, class_7225.class_7874 lookup) {
    return result.method_7972();
  }

  @Override
  public boolean method_8113(int width, int height) {
    // The grid only needs enough cells for the ingredient count: 2 by 2 gives 4, enough for three
    // ingredients, while 1 by 1 cannot hold two.
    return width * height >= ingredients.size();
  }

  @Override
  public class_1799 method_8110(class_7225.class_7874 lookup) {
    return result;
  }

  public class_2371<class_1799> getRemainingItems(class_9694 input) {
    class_2371<class_1799> left = class_3955.super.method_8111(input);
    // The first stack matching the kept ingredient stays in the grid as a single item.
    boolean kept = false;
    // The kept flag limits the swap to one slot: if keep accepts the stacks in slots 1 and 4, only
    // slot 1 is replaced and slot 4 keeps what the default leftovers put there.
    for (int slot = 0; slot < left.size(); slot++) {
      class_1799 stack = input.method_59984(slot);
      if (!kept && !stack.method_7960() && keep.method_8093(stack)) {
        left.set(slot, stack.method_46651(1));
        kept = true;
      }
    }
    return left;
  }

  @Override
  public class_2371<class_1799> method_8111(class_9694 input) {
    return getRemainingItems(input);
  }

  @Override
  public class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
    return assemble(input, lookup);
  }

  @Override
  public boolean method_8115(class_9694 input, class_1937 level) {
    return matches(input, level);
  }
}

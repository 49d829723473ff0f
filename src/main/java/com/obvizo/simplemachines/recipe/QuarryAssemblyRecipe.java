/*
 * Extends class_1869 so the superclass handles pattern matching and the base result, then stamps a
 * drill component onto that result from a tool found in the input. The codecs read group, category
 * and pattern back through superclass getters and the field_47320 field, and read result from this
 * class's own copy.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.Registration;
import com.obvizo.simplemachines.quarry.QuarryDrill;

import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1869;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_8957;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9694;

public class QuarryAssemblyRecipe extends class_1869 {

  public static final MapCodec<QuarryAssemblyRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      Codec.STRING.optionalFieldOf("group", "").forGetter(class_1869::method_8112),
      class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(class_1869::method_45441),
      class_8957.field_47321.forGetter(r -> r.field_47320),
      class_1799.field_51397.fieldOf("result").forGetter(r -> r.result))
      .apply(i, QuarryAssemblyRecipe::new));

  public static final class_9139<class_9129, QuarryAssemblyRecipe> STREAM_CODEC = class_9139.method_56905(
      class_9135.field_48554, class_1869::method_8112,
      class_7710.field_48353, class_1869::method_45441,
      class_8957.field_48359, r -> r.field_47320,
      class_1799.field_48349, r -> r.result,
      QuarryAssemblyRecipe::new);

  /**
   * Must follow both codecs; static fields initialize top to bottom, so moving it up would pass
   * nulls to Registration.serializer.
   */
  public static final class_1865<QuarryAssemblyRecipe> SERIALIZER = Registration.serializer(MAP_CODEC, STREAM_CODEC);

  private final class_1799 result;

  public QuarryAssemblyRecipe(
      String group,
      class_7710 category,
      class_8957 pattern,
      class_1799 result) {
    super(group, category, pattern, result);
    // The result is kept here as well because both codecs read it from this field.
    this.result = result;
  }

  @Override
  public class_1865<?> method_8119() {
    return SERIALIZER;
  }

  @Override
  public class_1799 method_17727(class_9694 input, class_7225.class_7874 lookup) {
    class_1799 out = super.method_17727(input, lookup);
    // The first stack of the first registered tool gives the result its drill.
    for (int i = 0; i < input.method_59983(); i++) {
      class_1799 stack = input.method_59984(i);
      // The emptiness test guards getFirst, which throws on an empty list; with no registered
      // tools the result returns unchanged. Only the first registered tool is sought, and break
      // stops at the first slot holding it.
      if (!SimpleMachines.TOOLS.isEmpty()
          && stack.method_31574(SimpleMachines.TOOLS.getFirst())) {
        out.method_57379(SimpleMachines.QUARRY_DRILL,
            QuarryDrill.of(stack).join());
        break;
      }
    }
    return out;
  }

  @Override
  public class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
    return method_17727(input, lookup);
  }
}

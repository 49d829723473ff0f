/*
 * Defines a machine recipe that turns one counted ingredient into a stack built from a result
 * template, tagged with a mode string. MAP_CODEC reads it from data, filling in defaults and
 * folding the optional sheet flag into the mode. STREAM_CODEC sends the four record fields as they
 * are. Matching tests only the input's entry at index 0. The serializer and recipe type come from
 * static fields on SimpleMachines.
 */
package com.obvizo.simplemachines.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.ItemStackTemplate;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_3956;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Rolling recipe; the mode is one of rods, casings or sheets.
 */
public record RollingRecipe(
        CountedIngredient input,
        ItemStackTemplate result,
        int cookTime,
        String mode
) implements MachineRecipe {

    /**
     * Mode names shared with the codecs; MAP_CODEC accepts any string for mode, not only these
     * three.
     */
    public static final String RODS = "rods";
    public static final String CASINGS = "casings";
    public static final String SHEETS = "sheets";

    // The optional "sheet" flag overrides the mode with sheets when set.
    public static final MapCodec<RollingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    CountedIngredient.CODEC.fieldOf("input").forGetter(RollingRecipe::input),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(RollingRecipe::result),
                    Codec.intRange(1, 72000).optionalFieldOf("cooking_time", 100).forGetter(RollingRecipe::cookTime),
                    Codec.STRING.optionalFieldOf("mode", RODS).forGetter(RollingRecipe::mode),
                    Codec.BOOL.optionalFieldOf("sheet", false).forGetter(recipe -> SHEETS.equals(recipe.mode()))
            ).apply(instance, (input, result, cookTime, mode, sheet) -> new RollingRecipe(
                    input,
                    result,
                    cookTime,
                    sheet ? SHEETS : mode
            ))
    );
    /**
     * The sheet flag is not sent, because decoding has already folded it into mode:
     * {"mode":"rods","sheet":true} decodes to mode "sheets" and re-encodes as "sheets" with sheet
     * true.
     */
    public static final class_9139<class_9129, RollingRecipe> STREAM_CODEC = class_9139.method_56905(
            CountedIngredient.STREAM_CODEC, RollingRecipe::input,
            ItemStackTemplate.STREAM_CODEC, RollingRecipe::result,
            class_9135.field_48550, RollingRecipe::cookTime,
            class_9135.field_48554, RollingRecipe::mode,
            RollingRecipe::new
    );

    @Override
    public List<CountedIngredient> matched(MachineInput input) {
        // Gives the single ingredient on a match and an empty list otherwise, without checking
        // method_59983 as method_8115 does.
        return this.input.test(input.method_59984(0)) ? List.of(this.input) : List.of();
    }

    @Override
    public List<CountedIngredient> ingredients() {
        return List.of(input);
    }

    @Override
    public boolean method_8115(MachineInput input, class_1937 level) {
        // Both conditions must hold: method_59983 must return exactly 1, and entry 0 must pass the
        // ingredient's test.
        return input.method_59983() == 1 && this.input.test(input.method_59984(0));
    }

    @Override
    public class_1799 assemble(MachineInput input) {
        // The input is ignored; each call builds a new stack from the template.
        return result.create();
    }

    public class_1865<RollingRecipe> method_8119() {
        return SimpleMachines.ROLLING_SERIALIZER;
    }

    @Override
    public class_3956<RollingRecipe> method_17716() {
        return SimpleMachines.ROLLING;
    }

}

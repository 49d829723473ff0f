/*
 * Holds one ingredient, result, experience and cooking time; method_8115 matches when that
 * ingredient accepts the input item, and both codecs read and write the same six fields in one
 * order, building the recipe through a RecipeFactory so each subclass supplies its own constructor
 * and default cooking time.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Stand-in for Minecraft 1.21.1's AbstractCookingRecipe (intermediary class_1874): one ingredient cooked into a
 * result over a number of ticks. JSON: {"group"?, "category"?, "ingredient", "result", "experience"?, "cookingtime"?}.
 */
public abstract class class_1874 implements class_1860<class_9696> {
    protected final class_3956<?> type;
    protected final class_7709 category;
    protected final String group;
    protected final class_1856 ingredient;
    protected final class_1799 result;
    protected final float experience;
    protected final int cookingTime;

    protected class_1874(class_3956<?> type, String group, class_7709 category, class_1856 ingredient, class_1799 result,
            float experience, int cookingTime) {
        this.type = type;
        this.group = group;
        this.category = category;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    /** How a cooking recipe class is built from its fields. */
    @FunctionalInterface
    public interface RecipeFactory<T extends class_1874> {
        T create(String group, class_7709 category, class_1856 ingredient, class_1799 result, float experience, int cookingTime);
    }

    /** The map codec for a cooking recipe class, with its default cooking time. */
    public static <T extends class_1874> MapCodec<T> mapCodec(RecipeFactory<T> factory, int defaultCookingTime) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                class_7709.field_40246.fieldOf("category").orElse(class_7709.field_40245).forGetter(r -> r.category),
                class_1856.field_46096.fieldOf("ingredient").forGetter(r -> r.ingredient),
                class_1799.field_51397.fieldOf("result").forGetter(r -> r.result),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(r -> r.experience),
                Codec.INT.optionalFieldOf("cookingtime", defaultCookingTime).forGetter(r -> r.cookingTime))
                .apply(i, factory::create));
    }

    /** The packet codec for a cooking recipe class. */
    public static <T extends class_1874> class_9139<class_9129, T> packetCodec(RecipeFactory<T> factory) {
        return class_9139.method_58025(
                class_9135.field_48554, r -> r.group,
                class_9135.codec(class_7709.field_40246), r -> r.category,
                class_1856.field_48355, r -> r.ingredient,
                class_1799.field_48349, r -> r.result,
                class_9135.field_48552, r -> r.experience,
                class_9135.field_48550, r -> r.cookingTime,
                factory::create);
    }

    @Override
    public boolean method_8115(class_9696 input, class_1937 world) {
        return ingredient.method_8093(input.item());
    }

    /** craft(input, lookup): a copy of the result. */
    public class_1799 method_59982(class_9696 input, class_7225.class_7874 lookup) {
        return result.method_7972();
    }

    @Override
    public class_1799 method_8116(class_9696 input, class_7225.class_7874 lookup) {
        return method_59982(input, lookup);
    }

    @Override
    public boolean method_8113(int width, int height) {
        return true;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        class_2371<class_1856> list = class_2371.method_10211();
        list.add(ingredient);
        return list;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 lookup) {
        return result;
    }

    @Override
    public String method_8112() {
        return group;
    }

    /** getCookingTime */
    public int method_8167() {
        return cookingTime;
    }

    @Override
    public class_3956<?> method_17716() {
        return type;
    }
}

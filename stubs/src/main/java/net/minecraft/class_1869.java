/*
 * Holds the fields that the map and packet codecs read and write, passes matching, fitting and
 * ingredients to the raw pattern, and crafts by copying the stored result, so callers never change
 * the recipe's own stack.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Stand-in for Minecraft 1.21.1's ShapedRecipe (intermediary class_1869): a crafting recipe with a pattern.
 * JSON: {"type": "minecraft:crafting_shaped", "group"?, "category"?, "key", "pattern", "result", "show_notification"?}.
 */
public class class_1869 implements class_3955 {
    static final MapCodec<class_1869> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(class_1869::method_8112),
            class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(class_1869::method_45441),
            class_8957.field_47321.forGetter(r -> r.field_47320),
            class_1799.field_51397.fieldOf("result").forGetter(r -> r.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(class_1869::method_49188))
            .apply(i, class_1869::new));

    static final class_9139<class_9129, class_1869> PACKET_CODEC = class_9139.method_56906(
            class_9135.field_48554, class_1869::method_8112,
            class_7710.field_48353, class_1869::method_45441,
            class_8957.field_48359, r -> r.field_47320,
            class_1799.field_48349, r -> r.result,
            class_9135.field_48547, class_1869::method_49188,
            class_1869::new);

    /** raw */
    public final class_8957 field_47320;
    final class_1799 result;
    final String group;
    final class_7710 category;
    final boolean showNotification;

    public class_1869(String group, class_7710 category, class_8957 raw, class_1799 result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.field_47320 = raw;
        this.result = result;
        this.showNotification = showNotification;
    }

    public class_1869(String group, class_7710 category, class_8957 raw, class_1799 result) {
        this(group, category, raw, result, true);
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.field_9035;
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
    public class_1799 method_8110(class_7225.class_7874 lookup) {
        return result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return field_47320.getIngredients();
    }

    @Override
    public boolean method_49188() {
        return showNotification;
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width >= field_47320.getWidth() && height >= field_47320.getHeight();
    }

    @Override
    public boolean method_8115(class_9694 input, class_1937 world) {
        return field_47320.matches(input);
    }

    /** craft(input, lookup): a copy of the result. */
    public class_1799 method_17727(class_9694 input, class_7225.class_7874 lookup) {
        return method_8110(lookup).method_7972();
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
        return method_17727(input, lookup);
    }
}

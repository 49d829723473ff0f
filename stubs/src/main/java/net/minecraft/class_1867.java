package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's ShapelessRecipe (intermediary class_1867): a crafting recipe whose ingredients may
 * sit anywhere in the grid. JSON: {"type": "minecraft:crafting_shapeless", "group"?, "category"?, "ingredients", "result"}.
 */
public class class_1867 implements class_3955 {
    static final MapCodec<class_1867> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(class_1867::method_8112),
            class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(class_1867::method_45441),
            class_1799.field_51397.fieldOf("result").forGetter(r -> r.result),
            class_1856.field_46096.listOf().flatXmap(list -> {
                // Empty ingredients stay in the list and count toward these limits in this stub,
                // unlike Minecraft, which filters them out before checking.
                if (list.isEmpty()) return DataResult.error(() -> "No ingredients for shapeless recipe");
                if (list.size() > 9) return DataResult.error(() -> "Too many ingredients for shapeless recipe");
                class_2371<class_1856> out = class_2371.method_10211();
                out.addAll(list);
                return DataResult.success(out);
            }, l -> DataResult.<List<class_1856>>success(l)).fieldOf("ingredients").forGetter(r -> r.ingredients))
            .apply(i, class_1867::new));

    static final class_9139<class_9129, class_1867> PACKET_CODEC = class_9139.method_56905(
            class_9135.field_48554, class_1867::method_8112,
            class_7710.field_48353, class_1867::method_45441,
            class_1799.field_48349, r -> r.result,
            class_1856.field_48355.method_56433(class_9135.method_56363()).method_56432(
                    l -> { class_2371<class_1856> out = class_2371.method_10211(); out.addAll(l); return out; }, l -> l),
            r -> r.ingredients,
            class_1867::new);

    final String group;
    final class_7710 category;
    final class_1799 result;
    final class_2371<class_1856> ingredients;

    public class_1867(String group, class_7710 category, class_1799 result, class_2371<class_1856> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.field_9031;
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
        return ingredients;
    }

    /** matches: as many stacks as ingredients, each ingredient taking a different stack. */
    @Override
    public boolean method_8115(class_9694 input, class_1937 world) {
        if (input.method_59990() != ingredients.size()) return false;
        if (input.method_59983() == 1 && ingredients.size() == 1) return ingredients.get(0).method_8093(input.method_59984(0));
        return input.method_59988().method_7402(this, null);
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width * height >= ingredients.size();
    }
}

package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft 1.21.1's CookingRecipeCategory (intermediary class_7709): the recipe book tab of a cooking recipe. */
public enum class_7709 implements class_3542 {
    /** FOOD */
    field_40243("food"),
    /** BLOCKS */
    field_40244("blocks"),
    /** MISC */
    field_40245("misc");

    /** CODEC: by name. */
    public static final Codec<class_7709> field_40246 = class_3542.method_28140(class_7709::values);

    private final String id;

    class_7709(String id) {
        this.id = id;
    }

    @Override
    public String method_15434() {
        return id;
    }
}

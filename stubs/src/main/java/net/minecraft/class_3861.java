package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SmeltingRecipe (intermediary class_3861): a furnace recipe (type minecraft:smelting). */
public class class_3861 extends class_1874 {
    public class_3861(String group, class_7709 category, class_1856 ingredient, class_1799 result, float experience, int cookingTime) {
        super(class_3956.field_17546, group, category, ingredient, result, experience, cookingTime);
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.field_9042;
    }
}

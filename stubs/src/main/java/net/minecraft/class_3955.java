package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CraftingRecipe (intermediary class_3955): a recipe for the 3x3 crafting grid. */
public interface class_3955 extends class_1860<class_9694> {
    /** getType: crafting. */
    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }

    /** getCategory */
    class_7710 method_45441();
}

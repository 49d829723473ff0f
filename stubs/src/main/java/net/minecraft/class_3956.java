package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's RecipeType (intermediary class_3956): a kind of recipe, registered by id.
 * Initializing this interface registers the vanilla types (and, through VANILLA_SERIALIZERS, the vanilla
 * recipe serializers).
 */
public interface class_3956<T extends class_1860<?>> {
    /** CRAFTING */
    class_3956<class_3955> field_17545 = method_17726("crafting");
    /** SMELTING */
    class_3956<class_3861> field_17546 = method_17726("smelting");
    /** Stand-in: loads the vanilla recipe serializers along with the vanilla types. */
    class_1865<?> VANILLA_SERIALIZERS = class_1865.field_9035;

    /** register(id): a type whose toString is its id, put in the recipe type registry. */
    static <T extends class_1860<?>> class_3956<T> method_17726(String id) {
        class_3956<T> type = new class_3956<>() {
            @Override
            public String toString() {
                return id;
            }
        };
        return class_2378.method_10230(class_7923.field_41188, class_2960.method_60656(id), type);
    }
}

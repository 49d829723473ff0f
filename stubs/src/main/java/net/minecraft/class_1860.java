package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Recipe (intermediary class_1860): matches an input and crafts a result.
 * CODEC reads any recipe by its "type" field, the id of a serializer in the recipe serializer registry.
 */
public interface class_1860<T extends class_9695> {
    /** matches */
    boolean method_8115(T input, class_1937 world);

    /** craft */
    class_1799 method_8116(T input, class_7225.class_7874 lookup);

    /** fits(width, height) */
    boolean method_8113(int width, int height);

    /** getResult */
    class_1799 method_8110(class_7225.class_7874 registriesLookup);

    /** getRemainder: for each input slot, what the item leaves behind (a bucket for a milk bucket...). */
    default class_2371<class_1799> method_8111(T input) {
        class_2371<class_1799> list = class_2371.method_10213(input.method_59983(), class_1799.field_8037);
        for (int i = 0; i < list.size(); i++) {
            class_1792 item = input.method_59984(i).method_7909();
            if (item.method_7857()) list.set(i, new class_1799(item.method_7858()));
        }
        return list;
    }

    /** getIngredients */
    default class_2371<class_1856> method_8117() {
        return class_2371.method_10211();
    }

    /** isIgnoredInRecipeBook */
    default boolean method_8118() {
        return false;
    }

    /** showNotification */
    default boolean method_49188() {
        return true;
    }

    /** getGroup */
    default String method_8112() {
        return "";
    }

    /** getSerializer */
    class_1865<?> method_8119();

    /** getType */
    class_3956<?> method_17716();
}

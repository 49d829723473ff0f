package com.obvizo.simplemachines.recipe;

import com.obvizo.simplemachines.SimpleMachines;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_8786;

/**
 * Puts the mod's recipes into a player's recipe book when they log in.
 */
public final class RecipeUnlocks {
    private RecipeUnlocks() {
    }

    /**
     * Unlocks every recipe of this mod that the recipe book shows. Machine recipes are hidden from
     * the book, so this is the crafting recipes. Recipes already unlocked stay as they are.
     */
    public static void onLogin(class_3222 player) {
        List<class_8786<?>> recipes = new ArrayList<>();
        for (class_8786<?> entry : player.method_37908().method_8503().method_3772().method_8126()) {
            if (entry.comp_1932().method_12836().equals(SimpleMachines.MODID) && !entry.comp_1933().method_8118()) {
                recipes.add(entry);
            }
        }
        player.method_7254(recipes);
    }
}

/*
 * Connects the Auto Crafter to JEI in two ways: transferRecipe copies the nine displayed
 * ingredients of a crafting recipe into the pattern, and Ghosts lets single items be dragged onto
 * pattern cells. Both routes encode a cell index and an item with AutoCrafterMenu.setButton and
 * deliver it as a menu button press, so they share one id scheme.
 */
package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.client.AutoCrafterScreen;
import com.obvizo.simplemachines.machine.AutoCrafterMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_3955;
import net.minecraft.class_768;
import net.minecraft.class_8786;

import org.jspecify.annotations.Nullable;

/** Recipe transfer for the Auto Crafter: loads a 3x3 crafting recipe onto the crafter's pattern. */
public class AutoCrafterTransfer implements IRecipeTransferHandler<AutoCrafterMenu, class_8786<class_3955>> {

    @Override
    public Class<? extends AutoCrafterMenu> getContainerClass() {
        return AutoCrafterMenu.class;
    }

    @Override
    public Optional<class_3917<AutoCrafterMenu>> getMenuType() {
        return Optional.of(SimpleMachines.CRAFTER_MENU);
    }

    @Override
    public RecipeType<class_8786<class_3955>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    /**
     * Every path returns null, so this handler never reports an error to JEI; a recipe view
     * without exactly nine input slot views is simply left alone.
     */
    @Override
    public @Nullable IRecipeTransferError transferRecipe(
            AutoCrafterMenu menu, class_8786<class_3955> recipe, IRecipeSlotsView slots, class_1657 player,
            boolean maxTransfer, boolean doTransfer) {
        List<IRecipeSlotView> inputs = slots.getSlotViews(RecipeIngredientRole.INPUT);
        if (inputs.size() != 9) {
            return null; // not a 3x3 ingredient grid
        }
        if (!doTransfer) {
            return null; // this handler fills but never crafts, so there's nothing to check beforehand
        }
        // One menu button click per pattern cell, carrying the cell index and its item.
        for (int i = 0; i < 9; i++) {
            // Index i follows the order of the input slot views, so that order decides which
            // pattern cell each item goes to; a slot with nothing displayed falls back to
            // class_1799.field_8037 and is still sent, so all nine indices are sent on every
            // transfer.
            class_1799 stack = inputs.get(i).getDisplayedIngredient()
                    .flatMap(t -> t.getIngredient(VanillaTypes.ITEM_STACK))
                    .orElse(class_1799.field_8037);
            // Passes the menu's field_7763 together with the setButton value to method_2900; the
            // ghost handler sends the same setButton value through screen.press.
            class_310.method_1551().field_1761.method_2900(
                    menu.field_7763, AutoCrafterMenu.setButton(i, stack));
        }
        return null; // null = transferred successfully
    }

    /** Drag an item from JEI onto one of the nine pattern cells to set it. */
    public static class Ghosts implements IGhostIngredientHandler<AutoCrafterScreen> {

        @Override
        public <I> List<Target<I>> getTargetsTyped(
                AutoCrafterScreen screen, ITypedIngredient<I> ingredient, boolean doStart) {
            // Left empty for any ingredient that is not an item stack, so JEI offers no drop
            // targets for it.
            List<Target<I>> targets = new ArrayList<>();
            if (ingredient.getIngredient(VanillaTypes.ITEM_STACK).isEmpty()) {
                return targets; // only accept items
            }
            for (int i = 0; i < 9; i++) {
                int pos = i;
                // Cells form a 3x3 grid with an 18-pixel pitch starting at (8, 17) from the
                // screen's corner; for i = 5 the column is 5 % 3 = 2 and the row is 5 / 3 = 1,
                // giving a 16x16 box at left + 44, top + 35.
                class_768 area = new class_768(screen.left() + 8 + 18 * (i % 3), screen.top() + 17 + 18 * (i / 3), 16, 16);
                targets.add(new Target<>() {
                    @Override
                    public class_768 getArea() {
                        return area;
                    }

                    @Override
                    public void accept(I value) {
                        if (value instanceof class_1799 stack) {
                            // pos is a per-iteration copy of i because the anonymous class can
                            // only capture an effectively final variable.
                            screen.press(AutoCrafterMenu.setButton(pos, stack));
                        }
                    }
                });
            }
            return targets;
        }

        /**
         * Targets keep no state beyond their area and cell index, so there is nothing to finish
         * after a drag.
         */
        @Override
        public void onComplete() {
        }
    }
}

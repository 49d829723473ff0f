package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.machine.LavaGeneratorBlockEntity;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * The Lava Generator on the shared {@link Base} layout: a lava bucket in and an empty bucket out, since the
 * shared layout has no fluid slots, with the FE each chassis makes from one bucket.
 */
class LavaCategory extends Base<LavaCategory.Burn> {
    /** FE per tick for each generator chassis. */
    enum Burn {
        /**
         * The recipe objects for this category are these constants. Iron makes 80 FE per tick,
         * steel 120.
         */
        IRON(LavaGeneratorBlockEntity.PER_TICK, "iron_chassis"),
        STEEL(LavaGeneratorBlockEntity.STEEL_PER_TICK, "steel_chassis");

        final int perTick;
        final String chassis;

        Burn(int perTick, String chassis) {
            this.perTick = perTick;
            this.chassis = chassis;
        }
    }

    static final RecipeType<Burn> TYPE = new RecipeType<>(SimpleMachines.id("lava_generator"), Burn.class);

    LavaCategory(IGuiHelper gui) {
        // Bucket row, then two lines: what a bucket makes, and how long it burns.
        super(TYPE, "lava_generator", SimpleMachines.MACHINES.get(Core.LAVA), gui, 176, 2);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, Burn burn, IFocusGroup focuses) {
        // A lava bucket in and an empty bucket out stand in for the fluid, since Base has no fluid
        // slots.
        b.addInputSlot(1, ROW).setStandardSlotBackground().addItemStack(new class_1799(class_1802.field_8187));
        b.addOutputSlot(66, ROW).setStandardSlotBackground().addItemStack(new class_1799(class_1802.field_8550));
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, Burn burn, IFocusGroup focuses) {
        // A fixed 10000 ticks per bucket, e.g. 800,000 FE on iron and 1,200,000 FE on steel.
        int ticks = 10000;
        arrow(b, 28, ticks);
        // The chassis string is appended to "jei.simplemachines.", so it must match the keys
        // GeneratorCategory uses.
        line(b, 0, class_2561.method_43469("jei.simplemachines.makes",
                class_2561.method_43471("jei.simplemachines." + burn.chassis),
                JeiText.fe((long) ticks * burn.perTick)), JeiText.perTick(burn.perTick));
        line(b, 1, class_2561.method_43469("jei.simplemachines.lava_note", JeiText.seconds(ticks)));
    }
}

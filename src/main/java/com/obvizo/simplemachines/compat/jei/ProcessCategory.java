/*
 * Draws one JEI category per single-input machine recipe type, each instance bound to a Core,
 * whose machine supplies the icon and name, and to an FE-per-tick rate. setRecipe lays out the
 * first ingredient, the main output and, when bonus is positive, a one-item bonus slot;
 * createRecipeExtras adds the arrow, the powered time and FE line, and the bonus text. percent
 * formats the chance the same way everywhere it appears.
 */
package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.machine.ProcessBlockEntity;
import com.obvizo.simplemachines.recipe.ProcessRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_8786;

/**
 * The shared single-input process records ({@link com.obvizo.simplemachines.recipe.ProcessRecipe}):
 * one category class, three recipe types. A recipe's bonus yield renders as a second output slot with a
 * "bonus chance" tooltip.
 */
class ProcessCategory extends Base<class_8786<ProcessRecipe>> {
    /**
     * All three types render through this class; each constructed instance is tied to one of them.
     */
    static final RecipeType<class_8786<ProcessRecipe>> CRUSHING =
            RecipeType.createRecipeHolderType(SimpleMachines.id("crushing"));
    static final RecipeType<class_8786<ProcessRecipe>> SAWING =
            RecipeType.createRecipeHolderType(SimpleMachines.id("sawing"));
    static final RecipeType<class_8786<ProcessRecipe>> COMPRESSING =
            RecipeType.createRecipeHolderType(SimpleMachines.id("compressing"));

    /**
     * Looks up the machine block in SimpleMachines.MACHINES for the line's name.
     */
    private final Core core;
    /**
     * Multiplied by the cook time to give the total FE shown on the powered and steel lines.
     */
    private final int perTick;

    /** A machine on the shared per-process rate. */
    ProcessCategory(IGuiHelper gui, RecipeType<class_8786<ProcessRecipe>> type, String key, Core core) {
        this(gui, type, key, core, ProcessBlockEntity.PER_TICK);
    }

    /** A machine on its own per-process rate. */
    ProcessCategory(IGuiHelper gui, RecipeType<class_8786<ProcessRecipe>> type, String key, Core core, int perTick) {
        // Two lines are always reserved, even though the second is only filled when the recipe has
        // a bonus.
        super(type, key, SimpleMachines.MACHINES.get(core), gui, 176, 2);
        this.core = core;
        this.perTick = perTick;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, class_8786<ProcessRecipe> holder, IFocusGroup focuses) {
        ProcessRecipe r = holder.comp_1933();
        // Only the first ingredient is shown; any further entries in ingredients() get no slot.
        input(b, 1, r.ingredients().getFirst());
        class_1799 out = r.output();
        output(b, 66).addItemStack(out);
        // The bonus slot needs both a positive chance and !out.method_7960(), so a zero chance or
        // an output failing that check gets no second slot.
        if (r.bonus() > 0 && !out.method_7960()) {
            String pct = percent(r.bonus());
            // The bonus stack is a copy of the output at count 1, so it shows a single item
            // whatever the main output's count.
            b.addOutputSlot(100, ROW).setStandardSlotBackground().addItemStack(out.method_46651(1))
                    .addRichTooltipCallback((view, tip) -> {
                        tip.add(class_2561.method_43469("jei.simplemachines.bonus", pct));
                        tip.add(class_2561.method_43471("jei.simplemachines.bonus_tip"));
                    });
        }
    }

    /** A bonus chance as a trimmed percentage: 0.25 to "25", 0.175 to "17.5". */
    static String percent(float chance) {
        float p = chance * 100;
        // Whole percentages print without decimals, others with one: 0.25 gives 25.0, equal to its
        // rounding, so "25"; 0.175 gives 17.5, so "%.1f" yields "17.5".
        return p == Math.round(p) ? Integer.toString(Math.round(p)) : String.format("%.1f", p);
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, class_8786<ProcessRecipe> holder, IFocusGroup focuses) {
        ProcessRecipe r = holder.comp_1933();
        int pt = perTick;
        // The arrow uses the raw cook time, which arrow raises to at least 20 ticks.
        arrow(b, 28, r.cookTime());
        if (r.bonus() > 0) {
            // A reminder that the second slot is a gamble, not the plain double; the longer note shows on hover.
            b.addText(class_2561.method_43470(percent(r.bonus()) + "%"), 28, 10).setColor(Base.TEXT)
                    .setPosition(121, 9).setTooltip(class_2561.method_43471("jei.simplemachines.bonus_tip"));
        }
        // With a cook time of 200 ticks this shows 10 seconds and 200 times perTick FE; the
        // tooltip adds the rate and the steel-chassis time.
        line(b, 0, JeiText.powered(SimpleMachines.MACHINES.get(core).method_9518(), r.cookTime(), pt), JeiText.perTick(pt), JeiText.steel(r.cookTime(), pt));
        // Without a bonus the second reserved line stays blank.
        if (r.bonus() > 0) {
            line(b, 1, class_2561.method_43469("jei.simplemachines.bonus", percent(r.bonus())), class_2561.method_43471("jei.simplemachines.bonus_tip"));
        }
    }
}

/*
 * Shows each source machine in JEI as a single page built from a fixed Make record rather than
 * from loaded recipes. SimpleMachinesJei uses type to name each category, the constructor to
 * create it and make for its one entry. setRecipe then lays out the input and output slots, and
 * createRecipeExtras adds a progress arrow and two text lines. Stone differs from the others: its
 * inputs are shown as catalysts with a tooltip instead of consumed inputs.
 */
package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Arc Sources: one category per source machine, showing a fixed example of what it takes and
 * what it produces, with its cycle time and power use.
 */
class SourceCategory extends Base<SourceCategory.Make> {
    /**
     * One example page: the items taken and made, the cycle length in ticks, the power used per
     * tick, and the suffix of the translation key for the note line.
     */
    record Make(List<class_1799> inputs, List<class_1799> outputs, int ticks, int perTick, String note) {
    }

    /**
     * Decides whether inputs are laid out as catalysts and which machine's name appears in the
     * power line.
     */
    private final Core core;

    /** The fixed example shown for each source. */
    static Make make(Core core) {
        // STONE and WATER have their own cases. Every other Core, not only HIVE, falls to the
        // default example with 400 ticks and 20 per tick.
        return switch (core) {
            case STONE -> new Make(List.of(new class_1799(class_1802.field_8705), new class_1799(class_1802.field_8187)), List.of(new class_1799(class_1802.field_20412)), 20, 10, "stone_note");
            case WATER -> new Make(List.of(new class_1799(class_1802.field_8550)), List.of(new class_1799(class_1802.field_8705)), 40, 10, "water_note");
            default -> new Make(List.of(new class_1799(class_1802.field_8469)), List.of(new class_1799(class_1802.field_20414), new class_1799(class_1802.field_20417)), 400, 20, "hive_note");
        };
    }

    SourceCategory(IGuiHelper gui, RecipeType<Make> type, Core core) {
        super(type, core.block, SimpleMachines.MACHINES.get(core), gui, 176, 2);
        this.core = core;
    }

    static RecipeType<Make> type(Core core) {
        // The type id is the core's block under SimpleMachines.id, so each source's type is
        // distinct only while their block values differ.
        return new RecipeType<>(SimpleMachines.id(core.block), Make.class);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, Make m, IFocusGroup focuses) {
        boolean beside = core == Core.STONE;
        // Inputs sit 18 pixels apart starting at x = 1, so stone's second input lands at x = 19.
        for (int i = 0; i < m.inputs().size(); i++) {
            var slot = beside
                    ? b.addSlot(RecipeIngredientRole.CATALYST, 1 + i * 18, 5)     // placed beside the machine, not consumed
                    : b.addInputSlot(1 + i * 18, 5);
            slot.setStandardSlotBackground().addItemStack(m.inputs().get(i));
            if (beside) slot.addRichTooltipCallback((v, tip) -> tip.add(class_2561.method_43471("jei.simplemachines.beside")));
        }
        // The first output uses the output background at x = 76, and every later output is placed
        // at x = 104. Hive's two outputs therefore sit at 76 and 104.
        for (int i = 0; i < m.outputs().size(); i++) {
            (i == 0 ? b.addOutputSlot(76, 5).setOutputSlotBackground()
                    : b.addOutputSlot(104, 5).setStandardSlotBackground()).addItemStack(m.outputs().get(i));
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, Make m, IFocusGroup focuses) {
        // The arrow at x = 42 is given the cycle length, for example 20 ticks for stone.
        arrow(b, 42, m.ticks());
        line(b, 0, JeiText.powered(SimpleMachines.MACHINES.get(core).method_9518(), m.ticks(), m.perTick()),
                JeiText.perTick(m.perTick()), JeiText.steel(m.ticks(), m.perTick()));
        line(b, 1, class_2561.method_43471("jei.simplemachines." + m.note()));
    }
}

package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.GeneratorBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2609;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/**
 * One read-only slot per solid fuel the Solid Fuel Generator accepts (derived from the item registry, not
 * hardcoded), each with its burn time and the FE each generator chassis would make from it.
 */
class GeneratorCategory extends Base<GeneratorCategory.Fuel> {
    /**
     * One entry per distinct burn time, holding every item that burns that long.
     */
    record Fuel(List<class_1799> items, int burn) {
    }

    static final RecipeType<Fuel> TYPE =
            new RecipeType<>(SimpleMachines.id("solid_fuel_generator"), Fuel.class);

    GeneratorCategory(IGuiHelper gui) {
        // Slot and flame row, then one line each for iron, steel, and a closing note.
        super(TYPE, "generator", SimpleMachines.generator, gui, 176, 3);
    }

    /** Buckets all of the generator's {@link GeneratorBlockEntity#isSolidFuel solid fuels} by burn time,
     *  so equal-burning fuels (coal / charcoal) share one recipe instead of cluttering the viewer. */
    static List<Fuel> fuels() {
        // Reads the client's loaded level, so the list can only be built while a world is open.
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) {
            return List.of(); // no world loaded
        }
        // The comparator reverses the order, so longer burn times come first. Fuels with equal
        // times merge into one key.
        Map<Integer, List<class_1799>> byBurn = new TreeMap<>((a, b) -> b - a); // longest burn first
        // Walks every registered item each time this is called.
        for (class_1792 item : class_7923.field_41178) {
            class_1799 stack = new class_1799(item);
            if (!GeneratorBlockEntity.isSolidFuel(level, stack)) {
                continue;
            }
            // An item the generator accepts but the fuel map lacks gets burn 0, so it lands in a
            // 0-tick entry at the end.
            int burn = burn(level, stack);
            byBurn.computeIfAbsent(burn, k -> new ArrayList<>()).add(stack);
        }
        List<Fuel> out = new ArrayList<>();
        byBurn.forEach((burn, items) -> out.add(new Fuel(items, burn)));
        return out;
    }

    /** Furnace burn time of a stack's item, 0 if it isn't a fuel. */
    private static int burn(class_1937 level, class_1799 stack) {
        // Looks up by item only, so stack count and components do not change the result.
        return class_2609.method_11196().getOrDefault(stack.method_7909(), 0);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, Fuel fuel, IFocusGroup focuses) {
        b.addInputSlot(1, ROW).setStandardSlotBackground().addItemStacks(fuel.items());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, Fuel fuel, IFocusGroup focuses) {
        b.addAnimatedRecipeFlameWidget(fuel.burn()).setPosition(24, 6);
        b.addText(class_2561.method_43469("jei.simplemachines.burns", JeiText.seconds(fuel.burn())),
                100, 10).setColor(TEXT).setPosition(44, 9);
        // Iron chassis at 40 FE per tick, e.g. a 1600-tick fuel makes 64,000 FE.
        line(b, 0, gen("jei.simplemachines.iron_chassis", fuel.burn(), GeneratorBlockEntity.PER_TICK), JeiText.perTick(GeneratorBlockEntity.PER_TICK));
        // Steel chassis at 60 FE per tick, e.g. a 1600-tick fuel makes 96,000 FE.
        line(b, 1, gen("jei.simplemachines.steel_chassis", fuel.burn(), GeneratorBlockEntity.STEEL_PER_TICK), JeiText.perTick(GeneratorBlockEntity.STEEL_PER_TICK));
        line(b, 2, class_2561.method_43471("jei.simplemachines.generator_note"));
    }

    /** "Generator chassis -> total FE" line, formatting N ticks at the chassis rate. */
    private static class_2561 gen(String chassis, int burn, int perTick) {
        // Widens to long before multiplying so long burns times the rate cannot overflow int.
        return class_2561.method_43469("jei.simplemachines.makes", class_2561.method_43471(chassis), JeiText.fe((long) burn * perTick));
    }
}

/*
 * Registers the mod's machines with JEI. Categories are created first, then filled with recipes
 * read through ViewerRecipes or built in code, then linked to the blocks that act as their
 * catalysts. The plugin also adds info pages and, for the Auto Crafter, a crafting transfer
 * handler and a ghost-ingredient handler. JEI calls each overridden method itself. The SOURCES
 * list is shared by three of those methods, which keeps each source's category, its single example
 * page and its catalyst in step.
 */
package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.client.AutoCrafterScreen;
import com.obvizo.simplemachines.machine.ProcessBlockEntity;
import com.obvizo.simplemachines.recipe.QuarryAssemblyRecipe;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_7923;

/** The JEI plugin: machine categories, their recipes and catalysts, info pages and the Auto Crafter transfer. */
@JeiPlugin
public class SimpleMachinesJei implements IModPlugin {

    /** The Arc Sources that get a category of their own. */
    private static final List<Core> SOURCES = List.of(Core.STONE, Core.WATER, Core.HIVE);

    @Override
    public class_2960 getPluginUid() {
        return SimpleMachines.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration r) {
        // One GUI helper from JEI is shared by every category created below.
        IGuiHelper gui = r.getJeiHelpers().getGuiHelper();
        // The three process categories share one class and differ by recipe type, name string and
        // machine. Only compressing also passes a per-tick power value,
        // ProcessBlockEntity.COMPRESSOR_PER_TICK.
        r.addRecipeCategories(
                new AlloyingCategory(gui),
                new RollingCategory(gui),
                new ExtrudingCategory(gui),
                new ProcessCategory(gui, ProcessCategory.CRUSHING, "crushing", Core.CRUSHER),
                new ProcessCategory(gui, ProcessCategory.SAWING, "sawing", Core.SAW),
                new ProcessCategory(gui, ProcessCategory.COMPRESSING, "compressing", Core.COMPRESSOR, ProcessBlockEntity.COMPRESSOR_PER_TICK),
                new GeneratorCategory(gui),
                new LavaCategory(gui));
        // Each Core in SOURCES gets a category whose type comes from SourceCategory.type(c). The
        // same call is repeated in registerRecipes and registerRecipeCatalysts, so a Core added to
        // SOURCES shows up in all three places.
        for (Core c : SOURCES) {
            r.addRecipeCategories(new SourceCategory(gui, SourceCategory.type(c), c));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration r) {
        // Alloying recipes go in exactly as ViewerRecipes returns them, already sorted by id and
        // with no filtering.
        r.addRecipes(AlloyingCategory.TYPE, ViewerRecipes.get(SimpleMachines.ALLOYING));
        // The filter reads the mode string of the recipe in each entry. Because equals is called
        // on the literal, an entry with a null mode passes the filter instead of throwing.
        r.addRecipes(RollingCategory.TYPE, ViewerRecipes.get(SimpleMachines.ROLLING).stream()
                .filter(h -> !"sheets".equals(h.comp_1933().mode())).toList());      // "sheets" mode recipes are left out
        r.addRecipes(ExtrudingCategory.TYPE, ViewerRecipes.get(SimpleMachines.EXTRUDING));
        // Crushing, sawing and compressing all use the same filter, dropping entries whose output
        // reports method_7960. Each filtered result is the unmodifiable list returned by toList.
        r.addRecipes(ProcessCategory.CRUSHING, ViewerRecipes.get(SimpleMachines.CRUSHING).stream()
                .filter(h -> !h.comp_1933().output().method_7960()).toList());       // recipes with an empty output get no page
        r.addRecipes(ProcessCategory.SAWING, ViewerRecipes.get(SimpleMachines.SAWING).stream()
                .filter(h -> !h.comp_1933().output().method_7960()).toList());
        r.addRecipes(ProcessCategory.COMPRESSING, ViewerRecipes.get(SimpleMachines.COMPRESSING).stream()
                .filter(h -> !h.comp_1933().output().method_7960()).toList());
        // Generator pages come from GeneratorCategory.fuels rather than from a recipe type.
        r.addRecipes(GeneratorCategory.TYPE, GeneratorCategory.fuels());
        // The lava category shows exactly two fixed entries, the IRON and STEEL burns.
        r.addRecipes(LavaCategory.TYPE, List.of(LavaCategory.Burn.IRON, LavaCategory.Burn.STEEL));
        // Each source gets one page, the fixed example from SourceCategory.make.
        for (Core c : SOURCES) {
            r.addRecipes(SourceCategory.type(c), List.of(SourceCategory.make(c)));
        }
        // the Quarry assembly built by hand, when no loaded crafting recipe is a QuarryAssemblyRecipe
        if (ViewerRecipes.get(class_3956.field_17545).stream().noneMatch(h -> h.comp_1933() instanceof QuarryAssemblyRecipe)) {
            // When building fails, quarryAssembly returns an empty list, so this call then adds
            // nothing. When a QuarryAssemblyRecipe is already loaded, this block is skipped and
            // the recipe appears only once.
            r.addRecipes(RecipeTypes.CRAFTING, quarryAssembly());
        }
        // info pages; these items also get the shared overvoltage page
        for (String name : List.of("redstone_copper_cable", "gold_cable", "diamond_cable",
                "lv_mv_transformer", "mv_hv_transformer",
                "entangled_relay_lv", "entangled_relay_mv", "entangled_relay_hv", "entangled_pad")) {
            // Each name is looked up by id in class_7923.field_41178 and shown with two keys: its
            // own key first, then the shared overvoltage key. For example, gold_cable shows
            // jei.simplemachines.info.gold_cable followed by jei.simplemachines.info.overvoltage.
            r.addItemStackInfo(new class_1799(class_7923.field_41178.method_10223(SimpleMachines.id(name))),
                    class_2561.method_43471("jei.simplemachines.info." + name),
                    class_2561.method_43471("jei.simplemachines.info.overvoltage"));
        }
        // Items in this list get only their own info key, with no overvoltage text.
        for (String name : List.of("iron_solar_panel", "copper_solar_panel", "gold_solar_panel",
                "diamond_solar_panel", "wind_turbine", "turbine_blade",
                "iron_core", "copper_core", "gold_core", "diamond_core", "pv_cell", "silicon_lapis_blend",
                "quarry", "quarry_assembly", "landmark",
                "chunk_loader_module", "range_module",
                "entangled_ingot", "entangled_wire", "entangled_coil",
                "link_card", "entangled_programmer", "entangled_buffer", "entangled_tank", "entangled_backpack")) {
            r.addItemStackInfo(new class_1799(class_7923.field_41178.method_10223(SimpleMachines.id(name))),
                    class_2561.method_43471("jei.simplemachines.info." + name));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration r) {
        // Alloying is the only category here with two catalysts.
        r.addRecipeCatalysts(AlloyingCategory.TYPE,
                SimpleMachines.alloyFurnace,                               // the plain Alloy Furnace…
                SimpleMachines.MACHINES.get(Core.ALLOY));                  // …and the Machine Cell doing the same work
        r.addRecipeCatalysts(RollingCategory.TYPE, SimpleMachines.rollingMill);
        r.addRecipeCatalysts(ExtrudingCategory.TYPE, SimpleMachines.extruder);
        // The process, lava and source categories each use the machine from MACHINES under the
        // same Core their category was built with.
        r.addRecipeCatalysts(ProcessCategory.CRUSHING, SimpleMachines.MACHINES.get(Core.CRUSHER));
        r.addRecipeCatalysts(ProcessCategory.SAWING, SimpleMachines.MACHINES.get(Core.SAW));
        r.addRecipeCatalysts(ProcessCategory.COMPRESSING, SimpleMachines.MACHINES.get(Core.COMPRESSOR));
        r.addRecipeCatalysts(GeneratorCategory.TYPE, SimpleMachines.generator);
        r.addRecipeCatalysts(LavaCategory.TYPE, SimpleMachines.MACHINES.get(Core.LAVA));
        for (Core c : SOURCES) {
            r.addRecipeCatalysts(SourceCategory.type(c), SimpleMachines.MACHINES.get(c));
        }
        // the Electric Furnace is listed on the vanilla smelting page
        r.addRecipeCatalysts(RecipeTypes.SMELTING, SimpleMachines.electricFurnace);
        // The Auto Crafter machine is listed on the vanilla crafting page, the same page that
        // receives the transfer handler below.
        r.addRecipeCatalysts(RecipeTypes.CRAFTING, SimpleMachines.MACHINES.get(Core.CRAFTER));
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration r) {
        // Transfers from crafting pages go through AutoCrafterTransfer, while ghost drags use its
        // nested Ghosts class.
        r.addRecipeTransferHandler(new AutoCrafterTransfer(), RecipeTypes.CRAFTING);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration reg) {
        // JEI ghost ingredient drags onto the Auto Crafter screen
        reg.addGhostIngredientHandler(AutoCrafterScreen.class, new AutoCrafterTransfer.Ghosts());
    }

    /** The Quarry assembly as a vanilla shaped crafting recipe, built by hand. */
    private static java.util.List<net.minecraft.class_8786<class_3955>> quarryAssembly() {
        // Any RuntimeException thrown while the ingredients, the pattern or the result are built
        // is caught below and becomes an empty list.
        try {
            var items = net.minecraft.class_7923.field_41178;
            // Builds an ingredient from an item tag in the "c" namespace. For example, "rods/iron"
            // becomes the tag c:rods/iron.
            java.util.function.Function<String, net.minecraft.class_1856> tag = t ->
                    net.minecraft.class_1856.method_8106(net.minecraft.class_6862.method_40092(
                            net.minecraft.class_7924.field_41197,
                            net.minecraft.class_2960.method_60655("c", t)));
            // R and S are tag ingredients; C and D are single items taken from the registry by id.
            var key = java.util.Map.of(
                    'R', tag.apply("rods/iron"), 'S', tag.apply("plates/steel"),
                    'C', net.minecraft.class_1856.method_8091(items.method_10223(SimpleMachines.id("redstone_copper_ingot"))),
                    'D', net.minecraft.class_1856.method_8091(items.method_10223(SimpleMachines.id("electric_drill"))));
            // The rows "RCR" over "SDS" form a grid three wide and two high. Iron rods flank the
            // redstone copper ingot, and steel plates flank the electric drill.
            var recipe = new net.minecraft.class_1869("", net.minecraft.class_7710.field_40251,
                    net.minecraft.class_8957.method_55086(key, "RCR", "SDS"),
                    new class_1799(items.method_10223(SimpleMachines.id("quarry_assembly"))));
            // The recipe is wrapped with the id quarry_assembly from SimpleMachines.id, the same
            // path used to look up its result item.
            return java.util.List.of(new net.minecraft.class_8786(SimpleMachines.id("quarry_assembly"), recipe));
        } catch (RuntimeException e) {
            return java.util.List.of();        // no page when the recipe can't be built
        }
    }

}

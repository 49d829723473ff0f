/*
 * Boots a Fabric client once for the class and reads the JEI runtime that start built, then checks
 * what the runtime holds: layouts per recipe type, category titles, catalysts, information pages,
 * and the transfer and drag handlers acting on an open auto crafter. The helpers turn texts into
 * strings, look items up by id and find a type's layouts by recipe id. Each test compares those
 * against fixed counts, slot positions and language-file strings. The two crafter tests each open
 * their own crafter at a separate position, so each starts from an empty pattern.
 */
package com.obvizo.simplemachines.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.client.AutoCrafterScreen;
import com.obvizo.simplemachines.machine.AutoCrafterBlockEntity;
import com.obvizo.simplemachines.recipe.QuarryAssemblyRecipe;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.JeiRuntime;
import mezz.jei.JeiRuntime.Layout;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;

import net.fabricmc.loader.launch.FabricClientLauncher;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J80-J82: JEI started by the client start with the plug-in's jei_mod_plugin entry; texts read through the language file. */
class JeiTest {
    /**
     * Shared by every test and set once in boot.
     */
    static class_310 client;
    static JeiRuntime jei;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        client = FabricClientLauncher.start(runDir);
        // Read after the client start, so it is the runtime that start built.
        jei = JeiRuntime.current();
    }

    /**
     * Flattens a text to the plain string the tests compare against, so texts resolved from the
     * language file can be matched as literals.
     */
    private static String shown(class_2561 text) {
        return text.method_30937().string();
    }

    /**
     * Looks an item up in the item registry by its namespaced id, such as "minecraft:oak_planks".
     */
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /**
     * Keeps the type's layouts whose recipe entry id, as a string, equals id; the cast requires
     * every layout of the type to wrap a recipe entry, so it suits only recipe types whose layouts
     * do.
     */
    private static List<Layout> pages(RecipeType<?> type, String id) {
        return jei.layouts.get(type).stream().filter(l -> ((class_8786<?>) l.recipe).comp_1932().toString().equals(id)).toList();
    }

    /**
     * getFirst throws NoSuchElementException when nothing matches, so a missing recipe fails the
     * test at this call.
     */
    private static Layout page(RecipeType<?> type, String id) {
        return pages(type, id).getFirst();
    }

    /**
     * The page's text lines in their listed order, each flattened by shown.
     */
    private static List<String> texts(Layout page) {
        return page.texts.stream().map(t -> shown(t.text)).toList();
    }

    /** The player uses an auto crafter at pos; the client shows its screen. */
    private static AutoCrafterBlockEntity openCrafter(class_2338 pos) {
        // The block goes into the server's world while the click comes through the client; the
        // single tick before the screen check gives the client time to show what the use opened.
        var world = client.server.method_30002();
        world.method_8652(pos, SimpleMachines.MACHINES.get(Core.CRAFTER).method_9564(), 3);
        client.field_1761.useBlock(new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
        FabricClientLauncher.tick(client);
        assertInstanceOf(AutoCrafterScreen.class, client.field_1755);
        // Read back from the server world, so the tests see the pattern the server keeps.
        return (AutoCrafterBlockEntity) world.method_8321(pos);
    }

    /** J80: 11 categories of the plug-in beside JEI's own, filled from the mod's data, with catalysts and the alloying figures. */
    @Test
    void categoriesShowTheModsRecipesWithTheirCatalystsAndFigures() {
        // LinkedHashMap keeps the order in which jei.layouts yields its types, so the one string
        // comparison checks that order along with each count.
        Map<String, Integer> counts = new LinkedHashMap<>();
        jei.layouts.forEach((type, pages) -> counts.put(type.uid().toString(), pages.size()));
        // Thirteen types: JEI's own crafting and smelting, then the plug-in's eleven categories.
        assertEquals("{minecraft:crafting=7, minecraft:smelting=6, simplemachines:alloying=6, simplemachines:rolling=5, "
                + "simplemachines:extruding=4, simplemachines:crushing=11, simplemachines:sawing=8, simplemachines:compressing=8, "
                + "simplemachines:solid_fuel_generator=6, simplemachines:lava_generator=2, simplemachines:stone_generator=1, "
                + "simplemachines:water_generator=1, simplemachines:mechanical_hive=1}", counts.toString());
        assertEquals("Alloying", shown(jei.categories.get(AlloyingCategory.TYPE).getTitle()));
        // Catalysts are compared in order: the alloy furnace first, then the machine block for
        // Core.ALLOY.
        assertEquals(List.of(SimpleMachines.alloyFurnace.method_8389(), SimpleMachines.MACHINES.get(Core.ALLOY).method_8389()),
                jei.catalysts.get(AlloyingCategory.TYPE).stream().map(class_1799::method_7909).toList());
        assertEquals(SimpleMachines.MACHINES.get(Core.CRAFTER).method_8389(), jei.catalysts.get(RecipeTypes.CRAFTING).getFirst().method_7909());

        Layout steel = page(AlloyingCategory.TYPE, "simplemachines:steel_ingot_from_alloying");
        // Two inputs at x 1 and 19 and the output at 84; index 2 is the output checked next.
        assertEquals(List.of(1, 19, 84), steel.slots.stream().map(s -> s.x).toList());
        assertEquals(item("simplemachines:steel_ingot"), steel.slots.get(2).stacks.getFirst().method_7909());
        // The first widget's 250 ticks are the 12.5 seconds of the furnace line at 20 ticks a
        // second.
        assertEquals(250, steel.widgets.getFirst().ticks);
        assertEquals(List.of("Line Alloy Furnace Fuel time 12.5", "Line Alloy Smelter Powered 5 3,000"), texts(steel));
        // The figures agree: 3,000 FE at 30 a tick is 100 ticks, the 5 seconds of the smelter
        // line, and 2,010 FE is 67 ticks, the 3.35 seconds for steel.
        assertEquals(List.of("Per tick 30", "Steel time 3.35 2,010"), steel.texts.get(1).tooltip.stream().map(JeiTest::shown).toList());
    }

    /** J81: 34 information pages, each on a registered item, texts resolved through the language file. */
    @Test
    void informationPagesReadTheirTextsFromTheLanguageFile() {
        // Checked first, so an added or lost page fails here rather than somewhere in the loop.
        assertEquals(34, jei.info.size());
        for (JeiRuntime.Info page : jei.info) {
            // Every page must sit on an item from the mod's own namespace.
            assertEquals(SimpleMachines.MODID, class_7923.field_41178.method_10221(page.stack().method_7909()).method_12836());
            // A text still beginning with "jei." is an untranslated key with no language-file
            // entry; the failure message names that text.
            page.texts().forEach(t -> assertFalse(shown(t).startsWith("jei."), shown(t)));
        }
        // orElseThrow fails the test when no page carries the gold cable.
        JeiRuntime.Info gold = jei.info.stream().filter(p -> p.stack().method_7909() == item("simplemachines:gold_cable")).findFirst().orElseThrow();
        assertEquals(List.of("Info gold cable", "Info overvoltage"), gold.texts().stream().map(JeiTest::shown).toList());
        // The quarry page carries a single text, against the two of the gold cable.
        assertEquals(1, jei.info.stream().filter(p -> p.stack().method_7909() == item("simplemachines:quarry")).findFirst().orElseThrow().texts().size());
    }

    /** J82: "+" on the crafting table recipe writes the open crafter's pattern through its buttons; a drag sets one cell. */
    @Test
    void craftingRecipeMovesIntoTheCraftersPatternAndADragSetsACell() {
        AutoCrafterBlockEntity crafter = openCrafter(new class_2338(1, 0, 1));
        Layout table = page(RecipeTypes.CRAFTING, "minecraft:crafting_table");
        // The layout offers nine input slot views, the full 3x3 grid, though the recipe fills only
        // four of them.
        assertEquals(9, table.getSlotViews(RecipeIngredientRole.INPUT).size());

        // With false the transfer only reports; null means no error, and the empty cell 9 shows
        // that pass wrote nothing.
        assertNull(jei.transfer(RecipeTypes.CRAFTING, table, false));
        assertTrue(crafter.pattern.method_5438(9).method_7960());
        // With true the same transfer writes the pattern through the crafter's buttons.
        assertNull(jei.transfer(RecipeTypes.CRAFTING, table, true));
        class_1792 planks = item("minecraft:oak_planks");
        // Cells run row by row in threes, so i % 3 < 2 && i < 6 picks 0, 1, 3 and 4, the 2x2 of
        // planks in the top-left; every other cell must be air.
        for (int i = 0; i < 9; i++) {
            assertEquals(i % 3 < 2 && i < 6 ? planks : item("minecraft:air"), crafter.pattern.method_5438(i).method_7909(), "cell " + i);
        }

        AutoCrafterScreen screen = (AutoCrafterScreen) client.field_1755;
        // The grid starts 8 px right and 17 px down from the screen's corner; 36 px is two 18 px
        // cells, so the point, 3 px inside a cell, lands in row 2, column 2, which is cell 8.
        assertTrue(jei.drag(new class_1799(item("minecraft:stick")), screen.left() + 8 + 36 + 3, screen.top() + 17 + 36 + 3));
        assertEquals(item("minecraft:stick"), crafter.pattern.method_5438(8).method_7909());
    }

    /** J82: the crafter takes crafting recipes only, dropped on a pattern cell only. */
    @Test
    void transfersAndDropsTheCrafterCannotTakeChangeNothing() {
        // A fresh crafter at its own position, so no pattern carries over from the other crafter
        // test.
        AutoCrafterBlockEntity crafter = openCrafter(new class_2338(-1, 0, 1));
        Layout glass = page(RecipeTypes.SMELTING, "minecraft:glass");
        // A smelting recipe, which the crafter does not take.
        jei.transfer(RecipeTypes.SMELTING, glass, true);
        AutoCrafterScreen screen = (AutoCrafterScreen) client.field_1755;
        // Two px in from the screen's corner lies outside the pattern grid, so the drop is
        // refused.
        assertFalse(jei.drag(new class_1799(item("minecraft:stick")), screen.left() + 2, screen.top() + 2));
        // All ten cells, the nine of the grid and cell 9, stay empty after both attempts.
        for (int i = 0; i < 10; i++) assertTrue(crafter.pattern.method_5438(i).method_7960(), "cell " + i);
    }

    /** J80: a bonus chance gets a one-item slot with its tooltip; a recipe without one gets no bonus slot. */
    @Test
    void onlyABonusChanceAddsABonusSlot() {
        // Raw iron has a bonus chance, so its page gets a third slot after input and output.
        Layout ore = page(ProcessCategory.CRUSHING, "simplemachines:iron_dust_from_crushing_raw_iron");
        assertEquals(3, ore.slots.size());
        assertEquals(1, ore.slots.get(2).stacks.getFirst().method_7947());
        assertEquals(List.of("Bonus 50", "Bonus tip"), ore.slots.get(2).tooltip().stream().map(JeiTest::shown).toList());
        // The first text line gives the chance as a percent, the same 50 as the bonus tooltip.
        assertEquals("50%", shown(ore.texts.getFirst().text));
        // Cobblestone to gravel has no bonus chance, so only input and output remain.
        assertEquals(2, page(ProcessCategory.CRUSHING, "simplemachines:gravel_from_crushing_cobblestone").slots.size());
    }

    /** J80: fuels share a page per burn time, longest first, buckets left out; each page gives both chassis' FE. */
    @Test
    void generatorPagesGroupFuelsByBurnTime() {
        // The generator recipes are Fuel records, one per burn time, in the order the category
        // lists them.
        List<GeneratorCategory.Fuel> fuels = jei.recipes.get(GeneratorCategory.TYPE).stream().map(GeneratorCategory.Fuel.class::cast).toList();
        assertEquals(List.of(16000, 2400, 1600, 300, 200, 100), fuels.stream().map(GeneratorCategory.Fuel::burn).toList());
        // No page may carry a lava bucket.
        assertTrue(fuels.stream().noneMatch(f -> f.items().stream().anyMatch(s -> s.method_7909() == item("minecraft:lava_bucket"))));
        assertTrue(fuels.get(1).items().stream().anyMatch(s -> s.method_7909() == SimpleMachines.biofuelItem));
        // Coal and charcoal share the 1,600-tick page, in this order.
        assertEquals(List.of(item("minecraft:coal"), item("minecraft:charcoal")),
                fuels.get(2).items().stream().map(class_1799::method_7909).toList());
        List<String> coal = texts(jei.layouts.get(GeneratorCategory.TYPE).get(2));
        // 1,600 ticks at 20 a second is the 80 of the first line; 64,000 FE is 1,600 × 40 and
        // 96,000 is 1,600 × 60.
        assertEquals(List.of("Burns 80", "Makes Iron chassis 64,000", "Makes Steel chassis 96,000", "Generator note"), coal);
    }

    /** J80: the rolling mode line; the stone source's blocks sit beside it; the data's quarry assembly replaces the hand-built page. */
    @Test
    void pagesFollowTheirRecipesKind() {
        assertEquals("Mode casings", texts(page(RollingCategory.TYPE, "simplemachines:iron_casing_from_rolling")).getFirst());
        // The layouts for the stone source come from the type SourceCategory builds for the core;
        // only its first page is checked.
        Layout stone = jei.layouts.get(SourceCategory.type(Core.STONE)).getFirst();
        assertEquals(List.of(RecipeIngredientRole.CATALYST, RecipeIngredientRole.CATALYST, RecipeIngredientRole.OUTPUT),
                stone.slots.stream().map(s -> s.role).toList());
        assertEquals(List.of("Beside"), stone.slots.getFirst().tooltip().stream().map(JeiTest::shown).toList());
        // Exactly one crafting page carries this id and its recipe is a QuarryAssemblyRecipe, so
        // no second, hand-built page appears beside it.
        List<Layout> quarry = pages(RecipeTypes.CRAFTING, "simplemachines:quarry_assembly");
        assertEquals(1, quarry.size());
        assertInstanceOf(QuarryAssemblyRecipe.class, ((class_8786<?>) quarry.getFirst().recipe).comp_1933());
    }
}

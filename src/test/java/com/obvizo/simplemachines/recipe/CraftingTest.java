/*
 * Boots a Fabric server once and asks its recipe manager for crafting matches against hand-built
 * grids. The first test checks a recipe that leaves its tool in the grid as a remainder. The
 * second copies drill components onto an assembly and then builds a quarry from it through player
 * uses on a chassis. The third inspects a newly joined player's unlocked recipe ids.
 */
package com.obvizo.simplemachines.recipe;

import static com.obvizo.simplemachines.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.class_9694;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J63-J65: the mod's crafting recipes, as a crafting grid finds them, and their unlock on login. */
class CraftingTest {
    static MinecraftServer server;
    static class_3218 world;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
    }

    /**
     * Returns the first crafting recipe that matches the grid in this world, or an empty Optional
     * when none does.
     */
    private static Optional<class_8786<class_3955>> match(class_9694 grid) {
        return server.method_3772().method_42303(class_3956.field_17545, grid, world, null);
    }

    /** J63: screwdriver and iron ingot make two iron rods and the screwdriver stays in the grid; alone it matches nothing. */
    @Test
    void keepToolRecipeLeavesTheScrewdriver() {
        // A 2-wide, 1-tall grid with the screwdriver left of the ingot; stack names without a
        // namespace resolve to the mod's items, as the id asserts show.
        class_9694 grid = class_9694.method_59986(2, 1, List.of(stack("screwdriver"), stack("minecraft:iron_ingot")));
        class_3955 recipe = match(grid).orElseThrow().comp_1933();
        class_1799 out = recipe.method_8116(grid, world.method_30349());
        assertEquals("simplemachines:iron_rod", id(out));
        assertEquals(2, out.method_7947());
        // The remainder list follows the grid slots: slot 0 keeps one screwdriver and slot 1's
        // remainder is empty.
        class_1799 kept = recipe.method_8111(grid).get(0);
        assertEquals("simplemachines:screwdriver", id(kept));
        assertEquals(1, kept.method_7947());
        assertTrue(recipe.method_8111(grid).get(1).method_7960());
        // The screwdriver alone must not match, so the recipe needs the ingot too.
        assertTrue(match(class_9694.method_59986(1, 1, List.of(stack("screwdriver")))).isEmpty());
    }

    /** J64: the quarry assembly takes the drill's frame, tip and upgrades; the quarry built from it digs at 1.875. */
    @Test
    void quarryAssemblyCopiesTheDrill() {
        class_1799 drill = stack("electric_drill");
        // The frame, tip and fitted upgrades are set before crafting; the assembly's QUARRY_DRILL
        // value joins them with semicolons in this order.
        drill.method_57379(SimpleMachines.TOOL_FRAME, "steel");
        drill.method_57379(SimpleMachines.TOOL_TIP, "diamond");
        drill.method_57379(SimpleMachines.UPGRADES_FITTED, "overclocker_circuit");
        // A 3x2 grid filled row by row: rod, ingot, rod on top, then sheet, drill, sheet below.
        class_9694 grid = class_9694.method_59986(3, 2, List.of(stack("iron_rod"), stack("redstone_copper_ingot"),
                stack("iron_rod"), stack("steel_sheet"), drill, stack("steel_sheet")));
        class_1799 assembly = match(grid).orElseThrow().comp_1933().method_8116(grid, world.method_30349());
        assertEquals("simplemachines:quarry_assembly", id(assembly));
        assertEquals("steel;diamond;overclocker_circuit", assembly.method_57824(SimpleMachines.QUARRY_DRILL));

        class_3222 player = join(server, "crafter");
        class_2338 pos = new class_2338(0, 64, 30);
        // The chassis is set directly with flag 3, then each part is used on it and screwed in, in
        // the listed order.
        world.method_8652(pos, SimpleMachines.ironChassis.method_9564(), 3);
        for (class_1799 part : List.of(assembly, stack("control_board"), stack("oak_panels"), stack("oak_worktop"))) {
            use(player, pos, part);
            screw(player, pos, false);
        }
        QuarryBlockEntity quarry = (QuarryBlockEntity) world.method_8321(pos);
        // Speed is asked at iron tier with an empty list, and the quarry built from the copied
        // drill must give 1.875 within 1e-5.
        assertEquals(1.875f, quarry.drill().speed(Tier.IRON, List.of()), 1e-5);
    }

    /** J65: a joining player gets the mod's crafting recipes in the recipe book, not its hidden machine recipes. */
    @Test
    void joiningUnlocksCraftingRecipes() {
        class_3222 player = join(server, "newcomer");
        assertTrue(player.unlockedRecipes.contains(SimpleMachines.id("quarry_assembly")));
        // Hidden machine recipes are told apart by a path that contains _from_crushing, and none
        // of them may be unlocked.
        assertTrue(player.unlockedRecipes.stream().noneMatch(id -> id.method_12832().contains("_from_crushing")));
    }
}

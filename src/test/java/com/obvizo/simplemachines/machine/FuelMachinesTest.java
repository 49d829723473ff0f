package com.obvizo.simplemachines.machine;

import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;

import java.nio.file.Path;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J06-J09: the machines that burn solid fuel, fed through Fabric's item lookup. */
class FuelMachinesTest {
    static Play game;
    static final class_2350 UP = class_2350.field_11036;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        game = new Play(runDir);
    }

    /** J07: 1 redstone and 3 copper, in the recipe's reverse slot order, become a redstone copper ingot in 250 t on coal. */
    @Test
    void alloyFurnaceSmeltsTwoInputsInEitherOrder() {
        class_2338 pos = new class_2338(0, 64, 0);
        AlloyFurnaceBlockEntity furnace = game.place(pos, SimpleMachines.alloyFurnace);
        game.insert(pos, UP, stack("minecraft:redstone", 1));
        assertEquals(3, game.insert(pos, UP, stack("minecraft:copper_ingot", 3)));
        assertEquals(1, game.insert(pos, UP, stack("minecraft:coal", 1)));
        game.tick(250);
        assertEquals("simplemachines:redstone_copper_ingot", furnace.method_5438(3).method_7909().toString());
        assertTrue(furnace.method_5438(0).method_7960() && furnace.method_5438(1).method_7960());
        assertTrue(game.lit(pos));
    }

    /** J08: 2 iron ingots become 4 iron rods in 500 t; a single ingot never lights the fuel. */
    @Test
    void extruderNeedsTheRecipeCount() {
        class_2338 pos = new class_2338(10, 64, 0);
        ExtruderBlockEntity extruder = game.place(pos, SimpleMachines.extruder);
        game.insert(pos, UP, stack("minecraft:iron_ingot", 1));
        game.insert(pos, UP, stack("minecraft:coal", 1));
        game.tick(20);
        assertFalse(game.lit(pos));
        game.insert(pos, UP, stack("minecraft:iron_ingot", 1));
        game.tick(500);
        assertEquals(4, extruder.method_5438(2).method_7947());
        assertTrue(extruder.method_5438(0).method_7960());
    }

    /** J09: one coal burns 1600 t at 40 FE/t; the burn pauses at the 40,000 cap; a neighbour takes it all. */
    @Test
    void generatorBurnsFuelIntoEnergyAndFeedsNeighbours() {
        class_2338 pos = new class_2338(20, 64, 0);
        GeneratorBlockEntity generator = game.place(pos, SimpleMachines.generator);
        assertEquals(1, game.insert(pos, UP, stack("minecraft:coal", 1)));
        assertEquals(0, game.insert(pos, UP, stack("minecraft:lava_bucket", 1)));
        game.tick(1);
        assertEquals(40, generator.energy().energy);
        game.tick(999);
        assertEquals(40_000, generator.energy().energy);
        assertEquals(600, generator.data.method_17390(0));
        game.tick(10);
        assertEquals(600, generator.data.method_17390(0));

        class_2338 at = new class_2338(24, 64, 0);
        GeneratorBlockEntity fed = game.place(at, SimpleMachines.generator);
        ElectricFurnaceBlockEntity furnace = game.place(at.method_10093(class_2350.field_11034), SimpleMachines.electricFurnace);
        game.insert(at, UP, stack("minecraft:coal", 1));
        game.tick(10);
        assertEquals(0, fed.energy().energy);
        assertEquals(400, furnace.energy().energy);
    }

    /** J06: the biofuel block is furnace fuel: a generator takes it and burns it for 2400 t. */
    @Test
    void biofuelBlockBurnsInAGenerator() {
        class_2338 pos = new class_2338(30, 64, 0);
        GeneratorBlockEntity generator = game.place(pos, SimpleMachines.generator);
        assertEquals(1, game.insert(pos, UP, stack(SimpleMachines.biofuelBlock, 1)));
        game.tick(1);
        assertEquals(2399, generator.data.method_17390(0));
    }
}

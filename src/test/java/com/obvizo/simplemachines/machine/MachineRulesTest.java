package com.obvizo.simplemachines.machine;

import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Upgrade;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the machine jobs (J07-J28) rest on: power, inputs, outputs, fuel, upgrades and kept contents. */
class MachineRulesTest {
    static Play game;
    static final class_2350 UP = class_2350.field_11036;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        game = new Play(runDir);
    }

    /** J14: a log saws into 6 planks for 4,000 FE; short of energy for the last tick, the sawmill holds its progress unlit. */
    @Test
    void withoutEnergyAMachineHoldsItsProgress() {
        ProcessBlockEntity saw = game.machine(0, Core.SAW, 3_980);
        game.insert(new class_2338(0, 64, 0), UP, stack("minecraft:oak_log", 1));
        game.tick(210);
        assertEquals(199, saw.data.method_17390(0));
        assertFalse(game.lit(new class_2338(0, 64, 0)));
        saw.energy().energy = 20;
        game.tick(1);
        assertEquals(6, saw.method_5438(1).method_7947());
        assertEquals(0, saw.energy().energy);
    }

    /** J13: more of the same input keeps the progress, another input starts over; a full output stops the work. */
    @Test
    void inputChangesAndAFullOutputReachTheProgress() {
        ProcessBlockEntity crusher = game.machine(4, Core.CRUSHER, 10_000);
        class_2338 pos = new class_2338(4, 64, 0);
        game.insert(pos, UP, stack("minecraft:raw_iron", 1));
        game.tick(50);
        game.insert(pos, UP, stack("minecraft:raw_iron", 1));
        game.tick(1);
        assertEquals(51, crusher.data.method_17390(0));
        crusher.method_5447(0, stack("minecraft:raw_gold", 2));
        game.tick(1);
        assertEquals(1, crusher.data.method_17390(0));
        crusher.method_5447(1, stack("simplemachines:iron_dust", 63));
        crusher.method_5447(0, stack("minecraft:raw_iron", 1));
        int energy = crusher.energy().energy;
        game.tick(20);
        assertEquals(0, crusher.data.method_17390(0));
        assertEquals(energy, crusher.energy().energy);
    }

    /** J07, J16: an empty input slot refuses what the other input holds, and what pairs with it in no recipe. */
    @Test
    void alloyInputsMustPairInARecipe() {
        AlloyFurnaceBlockEntity furnace = game.place(new class_2338(8, 64, 0), SimpleMachines.alloyFurnace);
        furnace.method_5447(0, stack("minecraft:copper_ingot", 1));
        assertFalse(furnace.method_5437(1, stack("minecraft:copper_ingot", 1)));
        assertFalse(furnace.method_5437(0, stack("minecraft:dirt", 1)));
        AlloySmelterBlockEntity smelter = game.machine(10, Core.ALLOY, 0);
        smelter.method_5447(0, stack("minecraft:copper_ingot", 1));
        assertFalse(smelter.method_5437(1, stack("minecraft:copper_ingot", 1)));
        assertFalse(smelter.method_5437(1, stack("minecraft:coal", 1)));
        assertTrue(smelter.method_5437(1, stack("minecraft:redstone", 1)));
    }

    /** J07: when the fuel burns out the cooking cools back by 2 a tick. */
    @Test
    void anUnlitFuelMachineCoolsItsProgress() {
        class_2338 pos = new class_2338(12, 64, 0);
        AlloyFurnaceBlockEntity furnace = game.place(pos, SimpleMachines.alloyFurnace);
        game.insert(pos, UP, stack("minecraft:copper_ingot", 3));
        game.insert(pos, UP, stack("minecraft:redstone", 1));
        game.insert(pos, UP, stack("minecraft:stick", 1));
        game.tick(66);
        assertEquals(66, furnace.data().method_17390(2));
        game.tick(5);
        assertEquals(56, furnace.data().method_17390(2));
        assertFalse(game.lit(pos));
    }

    /** J27: one overclocker carries half a cycle, so runs alternate 1, 2 and the job ends at 133 t; fewer cells clamp the store. */
    @Test
    void overclockCarriesHalfCyclesAndCapacityClampsEnergy() {
        ProcessBlockEntity crusher = game.machine(16, Core.CRUSHER, 10_000);
        crusher.setUpgrades(List.of(Upgrade.OVERCLOCKER));
        game.insert(new class_2338(16, 64, 0), UP, stack("minecraft:raw_iron", 1));
        game.tick(133);
        assertTrue(crusher.method_5438(1).method_7960());
        game.tick(1);
        assertEquals(2, crusher.method_5438(1).method_7947());

        ProcessBlockEntity celled = game.machine(18, Core.CRUSHER, 0);
        celled.setUpgrades(List.of(Upgrade.ENERGY_CELL));
        game.tick(1);
        celled.energy().energy = 20_000;
        celled.setUpgrades(List.of());
        game.tick(1);
        assertEquals(10_000, celled.energy().energy);
    }

    /** J24: a pattern that crafts nothing shows NO_RECIPE, and 10 t later the stock that fits no group moves out. */
    @Test
    void autoCrafterWithoutARecipeMovesItsStockOut() {
        class_2338 pos = new class_2338(20, 64, 0);
        AutoCrafterBlockEntity crafter = game.machine(20, Core.CRAFTER, 10_000);
        AutoCrafterMenu menu = game.open(pos);
        for (int cell : new int[] {0, 1, 3, 4}) menu.method_7604(game.player, AutoCrafterMenu.setButton(cell, stack("minecraft:oak_planks", 1)));
        game.insert(pos, UP, stack("minecraft:oak_planks", 3));
        assertEquals(0, game.insert(pos, UP, stack("minecraft:stick", 1)));
        menu.method_7604(game.player, AutoCrafterMenu.setButton(2, stack("minecraft:stick", 1)));
        assertTrue(crafter.pattern.method_5438(9).method_7960());
        game.tick(1);
        assertEquals(AutoCrafterBlockEntity.NO_RECIPE, menu.status());
        game.tick(10);
        assertTrue(crafter.method_5438(0).method_7960());
        assertEquals(3, crafter.method_5438(9).method_7947());
    }

    /** J10, J28: a second bucket waits for 1,000 mB of room; the broken generator keeps its lava on the item. */
    @Test
    void lavaGeneratorWaitsForRoomAndKeepsItsLava() {
        class_2338 pos = new class_2338(24, 64, 0);
        LavaGeneratorBlockEntity gen = game.machine(24, Core.LAVA, 0);
        for (int i = 0; i < 4; i++) {
            game.insert(pos, UP, stack("minecraft:lava_bucket", 1));
            game.tick(1);
        }
        game.insert(pos, UP, stack("minecraft:lava_bucket", 1));
        game.tick(20);
        assertEquals(1, gen.method_5438(0).method_7947());
        game.world.method_8651(pos, true, game.player);
        class_1799 item = game.world.method_8390(class_1542.class, new class_238(pos).method_1014(1),
                e -> e.method_6983().method_31574(SimpleMachines.MACHINES.get(Core.LAVA).method_8389())).getFirst().method_6983();
        assertEquals(gen.amount(), item.method_57824(SimpleMachines.TANK).amount());
        assertTrue(gen.amount() > 3_000 * 81);
    }

    /** J25: the menu's output slot takes nothing from the player. */
    @Test
    void menuOutputSlotsRefuseInsertion() {
        class_2338 pos = new class_2338(28, 64, 0);
        game.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        PoweredMenu menu = game.open(pos);
        assertTrue(menu.field_7761.get(0).method_7680(stack("minecraft:raw_iron", 1)));
        assertFalse(menu.field_7761.get(1).method_7680(stack("simplemachines:iron_dust", 1)));
    }
}

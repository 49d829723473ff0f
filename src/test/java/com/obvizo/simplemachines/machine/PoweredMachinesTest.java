package com.obvizo.simplemachines.machine;

import static com.obvizo.simplemachines.Play.count;
import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import java.nio.file.Path;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1472;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3612;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10-J13, J15-J24 (J14 in MachineRulesTest): the powered machines, each placed by the player, fed through the lookups and ticked. */
class PoweredMachinesTest {
    static Play game;
    static final class_2350 UP = class_2350.field_11036;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        game = new Play(runDir);
    }

    /** J10: a lava bucket fills the tank; lava burns 1 mB per 10 t into 80 FE/t; piped water is refused. */
    @Test
    void lavaGeneratorBurnsLavaFromItsTank() {
        LavaGeneratorBlockEntity gen = game.machine(0, Core.LAVA, 0);
        class_2338 pos = new class_2338(0, 64, 0);
        assertEquals(1, game.insert(pos, UP, stack("minecraft:lava_bucket", 1)));
        game.tick(1);
        assertEquals(1000, gen.data.method_17390(0));
        assertEquals("minecraft:bucket", gen.method_5438(1).method_7909().toString());
        assertEquals(80, gen.energy().energy);
        assertTrue(game.lit(pos));
        game.tick(99);
        assertEquals(8_000, gen.energy().energy);
        assertEquals(990, gen.data.method_17390(0));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(0, FluidStorage.SIDED.find(game.world, pos, UP).insert(FluidVariant.of(class_3612.field_15910), 81_000, tx));
        }
    }

    /** J11: raw iron smelts in 150 t (3/4 of 200) at 20 FE/t; the fire goes out when done. */
    @Test
    void electricFurnaceSmeltsOnPower() {
        class_2338 pos = new class_2338(4, 64, 0);
        WorkBlockEntity furnace = game.machine(4, Core.FURNACE, 10_000);
        game.insert(pos, UP, stack("minecraft:raw_iron", 1));
        game.tick(150);
        assertEquals(1, count(furnace, "minecraft:iron_ingot"));
        assertEquals(7_000, furnace.energy().energy);
        game.tick(1);
        assertFalse(game.lit(pos));
    }

    /** J12: rods by default; the menu button switches the mill to casings. */
    @Test
    void rollingMillRunsTheRecipesOfItsMode() {
        class_2338 pos = new class_2338(8, 64, 0);
        RollingMillBlockEntity mill = game.machine(8, Core.ROLLING, 10_000);
        game.insert(pos, UP, stack("minecraft:iron_ingot", 1));
        game.tick(100);
        assertEquals(2, count(mill, "simplemachines:iron_rod"));
        assertEquals(8_000, mill.energy().energy);
        EnergyMenu menu = game.open(pos);
        menu.method_7604(game.player, 0);
        mill.method_5441(1);
        game.insert(pos, UP, stack("minecraft:iron_ingot", 1));
        game.tick(100);
        assertEquals(1, count(mill, "simplemachines:iron_casing"));
    }

    /** J13: raw iron crushes into 2 iron dust (the tag's first item) in 200 t for 4,000 FE. */
    @Test
    void crusherCrushesIntoTheTagsFirstItem() {
        ProcessBlockEntity crusher = game.machine(12, Core.CRUSHER, 10_000);
        game.insert(new class_2338(12, 64, 0), UP, stack("minecraft:raw_iron", 1));
        game.tick(200);
        assertEquals(2, count(crusher, "simplemachines:iron_dust"));
        assertEquals(6_000, crusher.energy().energy);
    }

    /** J15: 8 coal wait; the 9th makes the recipe's input count and gives a diamond for 6,000 FE. */
    @Test
    void compressorNeedsTheInputCount() {
        ProcessBlockEntity compressor = game.machine(20, Core.COMPRESSOR, 20_000);
        class_2338 pos = new class_2338(20, 64, 0);
        game.insert(pos, UP, stack("minecraft:coal", 8));
        game.tick(50);
        assertEquals(20_000, compressor.energy().energy);
        game.insert(pos, UP, stack("minecraft:coal", 1));
        game.tick(200);
        assertEquals(1, count(compressor, "minecraft:diamond"));
        assertEquals(0, count(compressor, "minecraft:coal"));
        assertEquals(14_000, compressor.energy().energy);
    }

    /** J16: the alloying recipe on power, at half its time: 100 t at 30 FE/t. */
    @Test
    void alloySmelterAlloysOnPower() {
        AlloySmelterBlockEntity smelter = game.machine(24, Core.ALLOY, 20_000);
        class_2338 pos = new class_2338(24, 64, 0);
        game.insert(pos, UP, stack("minecraft:copper_ingot", 3));
        game.insert(pos, UP, stack("minecraft:redstone", 1));
        game.tick(100);
        assertEquals(1, count(smelter, "simplemachines:redstone_copper_ingot"));
        assertEquals(17_000, smelter.energy().energy);
    }

    /** J17: water on one side and lava on the other make a cobblestone every 20 t at 10 FE/t. */
    @Test
    void stoneGeneratorNeedsWaterAndLava() {
        SourceBlockEntity gen = game.machine(28, Core.STONE, 10_000);
        game.world.method_8652(new class_2338(27, 64, 0), class_2246.field_10382.method_9564(), 3);
        game.tick(20);
        assertEquals(0, count(gen, "minecraft:cobblestone"));
        game.world.method_8652(new class_2338(29, 64, 0), class_2246.field_10164.method_9564(), 3);
        game.tick(20);
        assertEquals(1, count(gen, "minecraft:cobblestone"));
        assertEquals(9_800, gen.energy().energy);
    }

    /** J18: two water sources beside it fill one bucket every 40 t. */
    @Test
    void waterGeneratorFillsBuckets() {
        SourceBlockEntity gen = game.machine(32, Core.WATER, 10_000);
        game.world.method_8652(new class_2338(32, 65, 0), class_2246.field_10382.method_9564(), 3);
        game.world.method_8652(new class_2338(32, 64, 1), class_2246.field_10382.method_9564(), 3);
        game.insert(new class_2338(32, 64, 0), UP, stack("minecraft:bucket", 3));
        game.tick(40);
        assertEquals("minecraft:water_bucket", gen.method_5438(1).method_7909().toString());
        assertEquals(2, gen.method_5438(0).method_7947());
        assertEquals(9_600, gen.energy().energy);
    }

    /** J19: every 400 t a honeycomb, and a bottle turned to honey; a cycle short of energy holds its progress. */
    @Test
    void hiveMakesHoneycombAndHoney() {
        class_2338 pos = new class_2338(36, 64, 0);
        SourceBlockEntity hive = game.machine(36, Core.HIVE, 10_000);
        game.insert(pos, UP, stack("minecraft:glass_bottle", 1));
        game.tick(400);
        assertEquals(1, count(hive, "minecraft:honeycomb"));
        assertEquals(1, count(hive, "minecraft:honey_bottle"));
        assertEquals(0, count(hive, "minecraft:glass_bottle"));
        assertEquals(2_000, hive.energy().energy);
        game.tick(150);
        assertEquals(100, hive.data.method_17390(0));
        assertFalse(game.lit(pos));
    }

    /** J20: a ripe wheat in front is harvested and replanted; the slots keep the wheat and seeds less one. */
    @Test
    void cropHarvesterHarvestsAndReplants() {
        HarvesterBlockEntity harvester = game.machine(40, Core.HARVESTER, 20_000);
        class_2338 crop = new class_2338(40, 64, -3);
        game.world.method_8652(crop.method_10074(), class_2246.field_10362.method_9564(), 3);
        game.world.method_8652(crop, ((class_2302) class_2246.field_10293).method_9828(7), 3);
        game.tick(20);
        assertEquals(0, game.world.method_8320(crop).method_11654(class_2302.AGE));
        assertEquals(1, count(harvester, "minecraft:wheat"));
        assertTrue(count(harvester, "minecraft:wheat_seeds") <= 3);
        assertEquals(19_600, harvester.energy().energy);
        assertTrue(game.lit(new class_2338(40, 64, 0)));
    }

    /** J21: a sheep in front is sheared every 40 t; its wool goes into the slots, none is left lying. */
    @Test
    void shearerShearsTheSheepInFront() {
        ShearerBlockEntity shearer = game.machine(44, Core.SHEARER, 20_000);
        class_1472 sheep = new class_1472(game.world);
        sheep.method_5814(44.5, 64, -2.5);
        game.world.method_8649(sheep);
        game.tick(40);
        assertFalse(sheep.method_27072());
        int wool = count(shearer, "minecraft:white_wool");
        assertTrue(wool >= 1 && wool <= 3, "wool " + wool);
        assertTrue(game.world.method_8390(class_1542.class, new class_238(44, 60, -6, 46, 70, 0), e -> true).isEmpty());
        assertEquals(19_500, shearer.energy().energy);
    }

    /** J22: a drill charges at 500 FE/t; once full it moves to the output slot; stone is refused. */
    @Test
    void chargerChargesAndMovesOutFullItems() {
        ChargerBlockEntity charger = game.machine(48, Core.CHARGER, 20_000);
        class_2338 pos = new class_2338(48, 64, 0);
        assertEquals(0, game.insert(pos, UP, stack("minecraft:stone", 1)));
        assertEquals(1, game.insert(pos, UP, stack("simplemachines:electric_drill", 1)));
        game.tick(40);
        assertEquals(20_000, charger.method_5438(0).method_57824(SimpleMachines.ENERGY));
        assertEquals(400, charger.data.method_17390(0));
        charger.energy().energy = 20_000;
        game.tick(40);
        charger.energy().energy = 20_000;
        game.tick(21);
        assertTrue(charger.method_5438(0).method_7960());
        assertEquals(50_000, charger.method_5438(1).method_57824(SimpleMachines.ENERGY));
    }

    /** J23: a battery pushes out of its facing side only, up to what the neighbour takes; its gauge follows. */
    @Test
    void batteryFeedsItsOutputSide() {
        class_2338 pos = new class_2338(52, 64, 0);
        BatteryBlockEntity battery = game.place(pos, stack(SimpleMachines.MACHINES.get(Core.BATTERY), 1), class_2350.field_11034);
        battery.energy().energy = 250_000;
        WorkBlockEntity east = game.place(pos.method_10093(class_2350.field_11034), SimpleMachines.electricFurnace);
        WorkBlockEntity north = game.place(pos.method_10093(class_2350.field_11043), SimpleMachines.electricFurnace);
        game.tick(10);
        assertEquals(248_000, battery.energy().energy);
        assertEquals(2_000, east.energy().energy);
        assertEquals(0, north.energy().energy);
        assertEquals(2, game.world.method_8320(pos).method_11654(BatteryBlock.LEVEL));
    }

    /** J24: planks ghosted in four cells craft a crafting table in 100 t; "with signal" waits for a lever and, off, keeps its progress. */
    @Test
    void autoCrafterCraftsTheGhostPattern() {
        class_2338 pos = new class_2338(56, 64, 0);
        AutoCrafterBlockEntity crafter = game.machine(56, Core.CRAFTER, 10_000);
        AutoCrafterMenu menu = game.open(pos);
        for (int cell : new int[] {0, 1, 3, 4}) menu.method_7604(game.player, AutoCrafterMenu.setButton(cell, stack("minecraft:oak_planks", 1)));
        assertEquals("minecraft:crafting_table", crafter.pattern.method_5438(9).method_7909().toString());
        menu.method_7604(game.player, AutoCrafterMenu.BUTTON_REDSTONE);
        assertEquals(4, game.insert(pos, UP, stack("minecraft:oak_planks", 4)));
        game.tick(20);
        assertEquals(AutoCrafterBlockEntity.OFF, menu.status());
        class_2338 lever = pos.method_10093(class_2350.field_11039);
        game.world.method_8652(lever, class_2246.LEVER.method_9564(), 3);
        game.use(lever, UP, class_1799.field_8037);
        game.tick(50);
        int progress = crafter.data.method_17390(0);
        game.use(lever, UP, class_1799.field_8037);
        game.tick(10);
        assertEquals(AutoCrafterBlockEntity.OFF, menu.status());
        assertEquals(progress, crafter.data.method_17390(0));
        game.use(lever, UP, class_1799.field_8037);
        game.tick(52);
        assertEquals(1, count(crafter, "minecraft:crafting_table"));
        assertEquals(0, count(crafter, "minecraft:oak_planks"));
        assertEquals(8_000, crafter.energy().energy);
        assertEquals(AutoCrafterBlockEntity.MISSING, menu.status());
    }
}

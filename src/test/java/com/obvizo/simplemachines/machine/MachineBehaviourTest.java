/*
 * Checks behaviour every machine shares by driving one Play game. Each test places machines at its
 * own x coordinates, sets them up through the player, the world or the block entity itself, ticks
 * the world, and asserts on slots, energy, block state and redstone power. The game is built once
 * for the class and never reset, so the separate positions keep one test's machines, chests and
 * comparators away from another's. The energy figures rest on the crusher's base run of 200 t for
 * 4,000 FE and its base store of 10,000 FE.
 */
package com.obvizo.simplemachines.machine;

import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import java.nio.file.Path;

import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_7923;
import net.minecraft.class_9275;
import net.minecraft.class_9334;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25-J29: what every machine shares: its menu, output sides, tier and upgrades, its item, the comparator. */
class MachineBehaviourTest {
    /**
     * All tests share this game and it is never rebuilt, so anything a test places stays in the
     * world for the tests that run after it.
     */
    static Play game;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        // One game for the whole class, rooted in a JUnit temporary directory.
        game = new Play(runDir);
    }

    /** J26: the screwdriver turns a face into an output; every 8 t up to 16 items go into the chest there. */
    @Test
    void screwdriverOutputEjectsIntoAChest() {
        class_2338 pos = new class_2338(40, 64, 0);
        ProcessBlockEntity crusher = game.machine(40, Core.CRUSHER, 0);
        class_1263 chest = game.place(pos.method_10093(class_2350.field_11034), class_2246.field_10034);
        // Slot 1 is the output the ejector drains. 20 dust is more than one 16-item push, so the
        // test sees two pushes.
        crusher.method_5447(1, stack("simplemachines:iron_dust", 20));
        // Using the screwdriver on the face where the chest sits marks that face as an output.
        game.use(pos, class_2350.field_11034, stack("simplemachines:screwdriver", 1));
        // A single bit stands for the clicked face: 1 << 5 = 32.
        assertEquals(1 << 5, crusher.outputSides());
        assertTrue(game.player.messages.getLast().getString().contains("output_on"), game.player.messages.toString());
        // After 8 t the first push moves 16 of the 20 dust. The next 8 t move the last 4, so the
        // chest holds 20 and the output slot is empty.
        game.tick(8);
        assertEquals(16, chest.method_5438(0).method_7947());
        game.tick(8);
        assertEquals(20, chest.method_5438(0).method_7947());
        assertTrue(crusher.method_5438(1).method_7960());
        crusher.method_5447(1, stack("simplemachines:iron_dust", 5));
        // A second screwdriver use on the same face turns it back off, so the mask returns to 0
        // and the 5 refilled dust stay in slot 1 through 16 t.
        game.use(pos, class_2350.field_11034, stack("simplemachines:screwdriver", 1));
        game.tick(16);
        assertEquals(0, crusher.outputSides());
        assertEquals(5, crusher.method_5438(1).method_7947());
    }

    /** J28: a broken steel machine drops its item with its energy, worktop, upgrades and tier; placing it restores them. */
    @Test
    void brokenMachineKeepsItsDataOnTheItem() {
        class_2338 pos = new class_2338(44, 64, 0);
        ProcessBlockEntity crusher = game.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        // Raises the placed crusher's tier to STEEL through its block state, with flag 3 as in the
        // other placements.
        game.world.method_8652(pos, game.world.method_8320(pos).method_11657(PoweredMachineBlock.TIER, Tier.STEEL), 3);
        // Reads the block entity at pos again after the state change, before energy and upgrades
        // are set on it.
        crusher = (ProcessBlockEntity) game.world.method_8321(pos);
        crusher.energy().energy = 5_000;
        crusher.setUpgrades(List.of(Upgrade.ENERGY_CELL));
        // Breaks the block with drops on. The first drop is the machine item, which carries the
        // components checked next.
        game.world.method_8651(pos, true, game.player);
        class_1799 item = Play.drops(game.world, pos).getFirst();
        assertEquals(5_000, item.method_57824(SimpleMachines.ENERGY));
        assertEquals("energy_cell", item.method_57824(SimpleMachines.UPGRADES_FITTED));
        // No worktop was set in this test, so oak is the value a fresh crusher carries.
        assertEquals("simplemachines:oak_worktop", item.method_57824(SimpleMachines.WORKTOP));
        ProcessBlockEntity placed = game.place(pos, item, class_2350.field_11043);
        assertEquals(Tier.STEEL, game.world.method_8320(pos).method_11654(PoweredMachineBlock.TIER));
        // One tick after placing, the item's 5,000 FE is back. The capacity is 40,000, the 10,000
        // base store × 4 that steel with one energy cell gives.
        game.tick(1);
        assertEquals(5_000, placed.energy().energy);
        assertEquals(40_000, placed.energy().capacity);
    }

    /** J25: an empty hand opens the crusher's process menu; shift-click moves what its recipes take; a battery's energy syncs in halves. */
    @Test
    void usingAMachineOpensItsMenu() {
        class_2338 pos = new class_2338(0, 64, 0);
        ProcessBlockEntity crusher = game.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        // Opening with an empty hand yields the menu registered under
        // simplemachines:powered_process.
        PoweredMenu menu = game.open(pos);
        assertEquals(class_7923.field_41187.method_10223(SimpleMachines.id("powered_process")), menu.getType());
        assertEquals(38, menu.field_7761.size());
        // Menu indices 2 and 3 are the player slots 9 and 10 filled here.
        game.player.method_31548().method_5447(9, stack("minecraft:raw_iron", 5));
        game.player.method_31548().method_5447(10, stack("minecraft:dirt", 5));
        // Shift-clicking moves the raw iron, which a crusher recipe takes, into crusher slot 0.
        // The dirt, which no recipe takes, stays in player slot 10.
        menu.method_7601(game.player, 2);
        menu.method_7601(game.player, 3);
        assertEquals(5, crusher.method_5438(0).method_7947());
        assertEquals(5, game.player.method_31548().method_5438(10).method_7947());

        class_2338 at = new class_2338(4, 64, 0);
        BatteryBlockEntity battery = game.place(at, SimpleMachines.MACHINES.get(Core.BATTERY));
        battery.energy().energy = 70_000;
        PoweredMenu energy = game.open(at);
        // 70,000 FE is split across two synced values: value 2 holds the low half, 70,000 − 65,536
        // = 4,464, and value 3 holds the high half, 1. energy() joins them back into 70,000.
        assertEquals(4464, energy.value(2));
        assertEquals(1, energy.value(3));
        assertEquals(70_000, energy.energy());
        assertEquals(500, energy.value(4));
    }

    /** J27: two overclockers halve the time at the same energy; steel with an energy cell runs 1.5x with 4x the store. */
    @Test
    void tierAndUpgradesScaleAMachine() {
        class_1799 overclocked = stack(SimpleMachines.MACHINES.get(Core.CRUSHER), 1);
        // The overclocked item lists two overclocker circuits in its fitted-upgrades component.
        overclocked.method_57379(SimpleMachines.UPGRADES_FITTED, "overclocker_circuit,overclocker_circuit");
        class_1799 steel = stack(SimpleMachines.MACHINES.get(Core.CRUSHER), 1);
        // The steel item gets its tier through its block-state data and carries one energy cell.
        steel.method_57379(class_9334.field_49623, class_9275.field_49284.method_57420(PoweredMachineBlock.TIER, Tier.STEEL));
        steel.method_57379(SimpleMachines.UPGRADES_FITTED, "energy_cell");
        ProcessBlockEntity[] crushers = new ProcessBlockEntity[3];
        class_1799[] items = {stack(SimpleMachines.MACHINES.get(Core.CRUSHER), 1), overclocked, steel};
        // Three crushers stand at x 10, 13 and 16: plain, overclocked and steel. Each starts with
        // 10,000 FE and one raw iron fed from above.
        for (int i = 0; i < 3; i++) {
            class_2338 pos = new class_2338(10 + 3 * i, 64, 0);
            crushers[i] = game.place(pos, items[i], class_2350.field_11043);
            crushers[i].energy().energy = 10_000;
            game.insert(pos, class_2350.field_11036, stack("minecraft:raw_iron", 1));
        }
        // At 100 t the overclocked crusher is done: half of 200 t at the same 4,000 FE leaves
        // 10,000 − 4,000 = 6,000. Its intake is 400, against the plain crusher's 200.
        game.tick(100);
        assertEquals(6_000, crushers[1].energy().energy);
        assertEquals(400, crushers[1].energy().maxIn);
        // At 133 t the steel crusher, running 1.5x (200 / 1.5 ≈ 133), has output while the plain
        // one does not.
        game.tick(33);
        assertFalse(crushers[2].method_5438(1).method_7960());
        assertEquals(40_000, crushers[2].energy().capacity);
        assertEquals(400, crushers[2].energy().maxIn);
        assertTrue(crushers[0].method_5438(1).method_7960());
        // The plain crusher finishes only at 200 t = 133 + 67, with the base 10,000 store and 200
        // intake.
        game.tick(67);
        assertEquals(10_000, crushers[0].energy().capacity);
        assertEquals(200, crushers[0].energy().maxIn);
        assertFalse(crushers[0].method_5438(1).method_7960());
    }

    /** J29: a comparator reads a powered machine's energy (1 + 14 x fill) and a fuel machine's container fill. */
    @Test
    void comparatorReadsTheMachine() {
        class_2338 pos = new class_2338(30, 64, 0);
        ProcessBlockEntity crusher = game.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        class_2338 comparator = pos.method_10093(class_2350.field_11034);
        // The comparator is placed beside the crusher and turned to read it. lamp is the next
        // block on, where the signal is measured.
        game.place(comparator, stack(class_2246.COMPARATOR, 1), class_2350.field_11039);
        class_2338 lamp = comparator.method_10093(class_2350.field_11034);
        // Each case is {energy, signal}. 5,000 of 10,000 gives 1 + 14 × 0.5 = 8, a single FE still
        // gives 1, and an empty store gives 0.
        int[][] cases = {{5_000, 8}, {1, 1}, {0, 0}};
        for (int[] c : cases) {
            // Energy is set and the signal read with no tick in between, so the reading follows
            // the store at once.
            crusher.energy().energy = c[0];
            assertEquals(c[1], game.world.getReceivedRedstonePower(lamp));
        }

        class_2338 at = new class_2338(34, 64, 0);
        AlloyFurnaceBlockEntity furnace = game.place(at, SimpleMachines.alloyFurnace);
        game.place(at.method_10093(class_2350.field_11034), stack(class_2246.COMPARATOR, 1), class_2350.field_11039);
        // A full stack of 64 copper ingots in the fuel furnace's slot 0 reads 4. This signal comes
        // from its container fill, not from energy.
        furnace.method_5447(0, stack("minecraft:copper_ingot", 64));
        // The signal is read two blocks along x from the furnace, just past its comparator.
        assertEquals(4, game.world.getReceivedRedstonePower(at.method_10069(2, 0, 0)));
    }
}

/*
 * Checks that machine state survives saving and reloading, using one real server that every test
 * shares. The machine tests place crushers through a helper. They then either tick, restart and
 * read the block entity back, or change the block and count the dropped items. The item test
 * round-trips a stack carrying every custom component through the item codec. The saved-data test
 * writes a channel, saves, checks where it was stored and reads it back after a restart. Each test
 * uses its own position because the world persists between tests.
 */
package com.obvizo.simplemachines.machine;

import static com.obvizo.simplemachines.Play.block;
import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.entangled.EntangledData;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.pipe.PipeFilter;
import com.obvizo.simplemachines.pipe.TankContents;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_3218;
import net.minecraft.class_3612;
import net.minecraft.class_9288;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J83: block entities, item components and saved data keep their values through a restart. */
class PersistenceTest {
    static MinecraftServer server;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        // The server is started once for the class; later restarts reuse this same server object.
        server = FabricServerLauncher.start(runDir);
    }

    /**
     * Places a crusher in its default state with flag 3 and returns the block entity there, cast
     * to ProcessBlockEntity.
     */
    private static ProcessBlockEntity crusher(class_3218 world, class_2338 pos) {
        world.method_8652(pos, SimpleMachines.MACHINES.get(Core.CRUSHER).method_9564(), 3);
        return (ProcessBlockEntity) world.method_8321(pos);
    }

    @Test
    void machineKeepsItemsEnergyAndProgressThroughARestart() {
        class_3218 world = server.method_30002();
        class_2338 pos = new class_2338(0, 64, 0);
        ProcessBlockEntity be = crusher(world, pos);
        be.energy().energy = 10_000;
        be.method_5447(0, stack("minecraft:raw_iron", 3));
        // 50 ticks at the crusher's 20 FE/t use 1,000 FE, so after the reload it should hold 9,000
        // FE and progress 50 of 200.
        for (int i = 0; i < 50; i++) FabricServerLauncher.tick(server);

        FabricServerLauncher.restart(server);
        // The block entity is re-read from the world, so the asserts check the reloaded one rather
        // than be.
        ProcessBlockEntity loaded = (ProcessBlockEntity) world.method_8321(pos);
        assertEquals(3, loaded.method_5438(0).method_7947());
        assertEquals(9_000, loaded.energy().energy);
        assertEquals(50, loaded.data.method_17390(0));
        assertEquals(200, loaded.data.method_17390(1));
    }

    @Test
    void replacingTheBlockDropsItsItemsButAStateChangeDoesNot() {
        class_3218 world = server.method_30002();
        class_2338 pos = new class_2338(10, 64, 10);
        ProcessBlockEntity be = crusher(world, pos);
        be.method_5447(0, stack("minecraft:raw_iron", 4));
        class_238 around = new class_238(pos).method_1014(2);
        // Only the LIT property changes and the block stays, so no items may drop.
        world.method_8652(pos, world.method_8320(pos).method_11657(MachineBlock.LIT, true), 3);
        assertTrue(world.method_8390(class_1542.class, around, e -> true).isEmpty());
        // Replacing the crusher with stone must drop all 4 raw iron as item entities within 2
        // blocks.
        world.method_8652(pos, block("minecraft:stone").method_9564(), 3);
        var drops = world.method_8390(class_1542.class, around, e -> true);
        assertEquals(4, drops.stream().mapToInt(e -> e.method_6983().method_7947()).sum());
    }

    @Test
    void componentsSurviveAnItemRoundTrip() {
        class_1799 stack = new class_1799(SimpleMachines.MACHINES.get(Core.TANK));
        stack.method_57379(SimpleMachines.ENERGY, 1234);
        // 81,000 fluid units is one bucket in Fabric's 81-per-millibucket units.
        stack.method_57379(SimpleMachines.TANK, new TankContents(class_3612.field_15910, 81_000));
        stack.method_57379(SimpleMachines.ENTANGLED_LINK, new EntangledLink(42, UUID.randomUUID(), true, "range_module"));
        stack.method_57379(SimpleMachines.WORKTOP, "simplemachines:birch_worktop");
        stack.method_57379(SimpleMachines.UPGRADES_FITTED, "energy_cell,energy_cell");
        stack.method_57379(SimpleMachines.FILTER, PipeFilter.EMPTY.withItem(2, stack("minecraft:diamond", 1)).toggle(0));
        stack.method_57379(SimpleMachines.CRAFTER_PATTERN, class_9288.method_57493(List.of(stack("minecraft:oak_planks", 1))));
        // Encodes the stack with the item codec into NBT and parses it back. orElseThrow fails the
        // test on any codec error.
        var nbt = class_1799.field_24671.encodeStart(class_2509.field_11560, stack).result().orElseThrow();
        class_1799 back = class_1799.field_24671.parse(class_2509.field_11560, nbt).result().orElseThrow();
        // The check covers item and components, so any component the codec loses or changes fails
        // it.
        assertTrue(class_1799.method_31577(stack, back));
    }

    @Test
    void savedDataIsStoredUnderDataAndReadBack() {
        EntangledData data = EntangledData.get(server);
        EntangledLink link = new EntangledLink(7, UUID.randomUUID(), false, "");
        data.channel(EntangledData.BUFFER, link).items.set(0, stack("minecraft:diamond", 5));
        // After saveAll, the overworld's store must hold an entry simplemachines_ender that
        // contains a compound (NBT type 10) named data.
        server.saveAll();
        class_2487 stored = server.method_30002().method_17983().stored.get("simplemachines_ender");
        assertTrue(stored.method_10573("data", 10));

        FabricServerLauncher.restart(server);
        // After the restart, get loads the data again and find must reach the same buffer channel
        // through the same link.
        assertEquals(5, EntangledData.get(server).find(EntangledData.BUFFER, link).items.get(0).method_7947());
    }
}

/*
 * Drives machine assembly on chassis blocks and tool assembly on tool stands through one shared
 * server, world and player, using the player's clicks, screwdriver turns and digging from Play.
 * Each test works at its own x position along z = 4, four blocks apart, so blocks and drops from
 * different tests stay separate. Checks read block state properties, block entity contents, the
 * last message key sent to the player, and the item drops, which dropIds removes from the world as
 * it reads them so later reads see only new drops.
 */
package com.obvizo.simplemachines.assembly;

import static com.obvizo.simplemachines.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.machine.PoweredMachineBlock;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J44-J48: machines assembled on a chassis and tools on the tool stand, by a player's clicks and screwdriver. */
class AssemblyTest {
    /**
     * Shared by every test, so each test places its own blocks and relies on nothing another test
     * left behind.
     */
    static MinecraftServer server;
    static class_3218 world;
    static class_3222 player;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
        player = join(server, "builder");
    }

    /**
     * Replaces whatever stands at pos with a fresh iron chassis facing south, then replays the
     * build up to the given step. An empty core skips the assembly item. For s from 1 to step − 1,
     * odd s turns the screwdriver and even s uses parts[s − 1]. For example, step 7 gives screw,
     * control_board, screw, oak_panels, screw, oak_worktop, and step 3 gives screw, control_board.
     * Step 0 or 1 runs no loop, and the empty slots of parts are never read.
     */
    private static class_2680 chassis(class_2338 pos, String core, int step) {
        world.method_8652(pos, SimpleMachines.ironChassis.method_9564().method_11657(ChassisBlock.FACING, class_2350.field_11035), 3);
        if (!core.isEmpty()) use(player, pos, stack(core + "_assembly"));
        String[] parts = {"", "control_board", "", "oak_panels", "", "oak_worktop"};
        for (int s = 1; s < step; s++) {
            if (s % 2 == 1) screw(player, pos, false);
            else use(player, pos, stack(parts[s - 1]));
        }
        return world.method_8320(pos);
    }

    private static int step(class_2338 pos) {
        return world.method_8320(pos).method_11654(ChassisBlock.STEP);
    }

    /** J44: core, board, panels and worktop, each screwed in, turn the chassis into the machine. */
    @Test
    void partsAndScrewdriverBuildACrusher() {
        class_2338 pos = new class_2338(0, 64, 4);
        // After the helper's six actions the chassis reports step 7. The one screw below finishes
        // the machine, which keeps the chassis' facing and takes its tier, panel finish and
        // worktop id from the parts used.
        assertEquals(Core.CRUSHER, chassis(pos, "crusher", 7).method_11654(ChassisBlock.CORE));
        assertEquals(7, step(pos));
        screw(player, pos, false);
        class_2680 state = world.method_8320(pos);
        assertSame(SimpleMachines.MACHINES.get(Core.CRUSHER), state.method_26204());
        assertEquals(class_2350.field_11035, state.method_11654(MachineBlock.FACING));
        assertEquals(Tier.IRON, state.method_11654(PoweredMachineBlock.TIER));
        assertEquals(Finish.OAK, state.method_11654(PoweredMachineBlock.PANEL));
        assertEquals("simplemachines:oak_worktop", ((Worktops.Holder) world.method_8321(pos)).worktop());
    }

    /** J44: a part out of order or a screw with nothing to screw names the missing part; unscrewing and breaking drop parts. */
    @Test
    void chassisAsksForTheMissingPartAndGivesPartsBack() {
        class_2338 pos = new class_2338(4, 64, 4);
        // The board is refused on a chassis with no core: the message names the assembly, and the
        // step stays 0.
        chassis(pos, "", 0);
        use(player, pos, stack("control_board"));
        assertEquals("message.simplemachines.needs_assembly", said(player));
        assertEquals(0, step(pos));
        // Resets the same position to a fresh chassis that holds a core and a loose board.
        chassis(pos, "crusher", 3);
        screw(player, pos, false);
        // The first screw fixes the board. The second finds nothing loose and asks for panels.
        screw(player, pos, false);
        assertEquals("message.simplemachines.needs_panels", said(player));
        use(player, pos, stack("oak_panels"));
        // Sneaking with the screwdriver takes the loose panels back out as one dropped item and
        // leaves the step at 4.
        screw(player, pos, true);
        assertEquals(4, step(pos));
        assertEquals(List.of("simplemachines:oak_panels"), dropIds(world, pos));

        class_2338 other = new class_2338(8, 64, 4);
        chassis(other, "crusher", 3);
        player.method_6122(class_1268.field_5808, stack("minecraft:iron_pickaxe"));
        // A result above 0 means the block broke within 100 ticks but not on the first check. The
        // drops are the chassis plus every part put in, including the board that was never
        // screwed.
        assertTrue(mine(server, player, other, 100) > 0);
        assertEquals(List.of("simplemachines:iron_chassis", "simplemachines:crusher_assembly", "simplemachines:control_board"),
                dropIds(world, other));
    }

    /** J45: upgrades fit loose at step 4 and are screwed in one by one, within the core's rules. */
    @Test
    void upgradesFollowTheCoreRules() {
        class_2338 pos = new class_2338(12, 64, 4);
        // Step 4 replays screw, control_board, screw, which is the point where upgrades can be
        // fitted.
        chassis(pos, "crusher", 4);
        use(player, pos, stack("overclocker_circuit"));
        // Only one upgrade can be loose at a time, so the energy cell is refused until the
        // overclocker is screwed in.
        use(player, pos, stack("energy_cell"));
        assertEquals("message.simplemachines.loose", said(player));
        screw(player, pos, false);
        use(player, pos, stack("range_module"));
        assertEquals("message.simplemachines.module_no_loader", said(player));
        use(player, pos, stack("energy_cell"));
        screw(player, pos, false);
        use(player, pos, stack("overclocker_circuit"));
        // The crusher here takes two upgrades, and they are kept in the order they were screwed
        // in.
        assertEquals("message.simplemachines.upgrades_full", said(player));
        assertEquals(List.of(Upgrade.OVERCLOCKER, Upgrade.ENERGY_CELL), ((ChassisBlockEntity) world.method_8321(pos)).upgrades());

        class_2338 buffer = new class_2338(16, 64, 4);
        chassis(buffer, "entangled_buffer", 4);
        use(player, buffer, stack("overclocker_circuit"));
        assertEquals("message.simplemachines.no_overclock_entangled", said(player));
        use(player, buffer, stack("range_module"));
        assertEquals("message.simplemachines.module_needs_loader", said(player));
        // With the chunk loader in, range modules are allowed. Each upgrade is screwed before the
        // next is offered, because a second loose one would be refused.
        for (String module : List.of("chunk_loader_module", "range_module", "range_module")) {
            use(player, buffer, stack(module));
            screw(player, buffer, false);
        }
        use(player, buffer, stack("oak_panels"));
        screw(player, buffer, false);
        use(player, buffer, stack("oak_worktop"));
        screw(player, buffer, false);
        // The finished machine's block entity carries over the chassis' upgrades, in order.
        assertEquals(List.of(Upgrade.CHUNK_LOADER, Upgrade.RANGE, Upgrade.RANGE),
                ((WorkBlockEntity) world.method_8321(buffer)).upgrades());
    }

    /** J46: sneak + screwdriver turns a machine back into its chassis, keeping upgrades; refitting rebuilds it. */
    @Test
    void disassemblyKeepsUpgradesAndDropsWorktopAndItems() {
        class_2338 pos = new class_2338(20, 64, 4);
        // Builds a steel-tier oak crusher directly, then gives its entity one upgrade, a worktop
        // and five raw iron in slot 0.
        world.method_8652(pos, SimpleMachines.MACHINES.get(Core.CRUSHER).method_9564()
                .method_11657(PoweredMachineBlock.TIER, Tier.STEEL).method_11657(PoweredMachineBlock.PANEL, Finish.OAK), 3);
        WorkBlockEntity be = (WorkBlockEntity) world.method_8321(pos);
        be.setUpgrades(List.of(Upgrade.OVERCLOCKER));
        be.setWorktop("simplemachines:oak_worktop");
        be.method_5447(0, stack("minecraft:raw_iron", 5));
        // Disassembly picks the chassis by tier, steel here, and leaves it at step 6 with the core
        // and upgrades kept.
        screw(player, pos, true);
        class_2680 state = world.method_8320(pos);
        assertSame(SimpleMachines.steelChassis, state.method_26204());
        assertEquals(Core.CRUSHER, state.method_11654(ChassisBlock.CORE));
        assertEquals(6, state.method_11654(ChassisBlock.STEP));
        assertEquals(List.of(Upgrade.OVERCLOCKER), ((ChassisBlockEntity) world.method_8321(pos)).upgrades());
        List<String> drops = dropIds(world, pos);
        // The six drops are one worktop plus the five raw iron, because dropIds lists one id per
        // item counted.
        assertEquals(6, drops.size());
        assertTrue(drops.contains("simplemachines:oak_worktop") && drops.contains("minecraft:raw_iron"));
        // Refitting only the worktop at step 6 and screwing it rebuilds the crusher with the kept
        // upgrade.
        use(player, pos, stack("oak_worktop"));
        screw(player, pos, false);
        assertSame(SimpleMachines.MACHINES.get(Core.CRUSHER), world.method_8320(pos).method_26204());
        assertEquals(List.of(Upgrade.OVERCLOCKER), ((WorkBlockEntity) world.method_8321(pos)).upgrades());
    }

    /** J47: frame, core, tip, board, battery and an upgrade, each screwed, then an empty hand takes the drill. */
    @Test
    void toolStandBuildsADrill() {
        class_2338 pos = new class_2338(24, 64, 4);
        world.method_8652(pos, SimpleMachines.toolStand.method_9564(), 3);
        class_1799 battery = stack("battery_module");
        battery.method_57379(SimpleMachines.ENERGY, 30_000);
        // Each part is used and then screwed before the next. The battery is pre-charged to 30 000
        // so the finished drill's charge can be traced back to it.
        for (class_1799 part : List.of(stack("steel_tool_frame"), stack("drill_motor"), stack("diamond_drill_bit"),
                stack("control_board"), battery, stack("overclocker_circuit"))) {
            use(player, pos, part);
            screw(player, pos, false);
            // The tool counts as ready once the battery is in, before the optional upgrade is
            // added.
            if (part == battery) assertEquals("message.simplemachines.tool_ready", said(player));
        }
        use(player, pos, class_1799.field_8037);
        // The empty-hand use puts the drill in the main hand. The drill records frame, tip and
        // upgrade as strings and carries the battery's charge, and the stand goes back to step 0.
        class_1799 drill = player.method_6047();
        assertEquals("simplemachines:electric_drill", id(drill));
        assertEquals("steel", drill.method_57824(SimpleMachines.TOOL_FRAME));
        assertEquals("diamond", drill.method_57824(SimpleMachines.TOOL_TIP));
        assertEquals("overclocker_circuit", drill.method_57824(SimpleMachines.UPGRADES_FITTED));
        assertEquals(30_000, drill.method_57824(SimpleMachines.ENERGY));
        assertEquals(0, ((ToolStandBlockEntity) world.method_8321(pos)).step());
    }

    /** J47: a part out of order names the next part, and the tip must match the tool. */
    @Test
    void toolStandRefusesWrongParts() {
        class_2338 pos = new class_2338(28, 64, 4);
        world.method_8652(pos, SimpleMachines.toolStand.method_9564(), 3);
        // A part given before the frame is refused, and the message names the frame.
        use(player, pos, stack("drill_motor"));
        assertEquals("message.simplemachines.needs_tool_frame", said(player));
        use(player, pos, stack("iron_tool_frame"));
        screw(player, pos, false);
        use(player, pos, stack("drill_motor"));
        screw(player, pos, false);
        // The drill takes a drill bit tip, so a chain tip is refused.
        use(player, pos, stack("diamond_tipped_chain"));
        assertEquals("message.simplemachines.wrong_tip", said(player));
    }

    /** J48: a mounted chainsaw is stripped outermost first; breaking the stand drops what is left. */
    @Test
    void mountedToolIsStrippedAndDropsWithTheStand() {
        class_2338 pos = new class_2338(32, 64, 4);
        world.method_8652(pos, SimpleMachines.toolStand.method_9564(), 3);
        class_1799 saw = stack("chainsaw");
        // Mounts a finished chainsaw carrying one energy cell upgrade and 90 000 energy.
        saw.method_57379(SimpleMachines.UPGRADES_FITTED, "energy_cell");
        saw.method_57379(SimpleMachines.ENERGY, 90_000);
        use(player, pos, saw);
        ToolStandBlockEntity stand = (ToolStandBlockEntity) world.method_8321(pos);
        screw(player, pos, true);
        assertEquals(List.of("simplemachines:energy_cell"), dropIds(world, pos));
        // The first sneak-screw removes the outermost part, the energy cell, and the stand is left
        // holding 50 000 energy.
        assertEquals(50_000, stand.energy());
        screw(player, pos, true);
        List<class_1799> battery = drops(world, pos);
        assertEquals("simplemachines:battery_module", id(battery.getFirst()));
        assertEquals(50_000, battery.getFirst().method_57824(SimpleMachines.ENERGY));
        // The second sneak-screw drops the battery module with that 50 000 and takes the stand
        // back to step 6. An empty hand then gets only the unfinished-tool message.
        assertEquals(6, stand.step());
        use(player, pos, class_1799.field_8037);
        assertEquals("message.simplemachines.tool_unfinished", said(player));
        player.method_6122(class_1268.field_5808, stack("minecraft:iron_pickaxe"));
        assertTrue(mine(server, player, pos, 100) > 0);
        // Mining the stand drops the remaining parts and the stand itself. The ids are sorted
        // first, so the order of the drops does not matter.
        assertEquals(List.of("simplemachines:chainsaw_bar", "simplemachines:control_board", "simplemachines:iron_tool_frame",
                "simplemachines:tool_stand"), dropIds(world, pos).stream().sorted().toList());
    }
}

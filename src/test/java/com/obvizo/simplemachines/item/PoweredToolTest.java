/*
 * Starts a Fabric dedicated server in a temporary folder. It drives the electric drill and the
 * chainsaw through real block breaking, attacks and player dig actions, then reads back energy,
 * drops and particles. All tests share one server, one world and the player "miner", and each test
 * uses its own block positions. The helper tool builds stacks whose energy, frame, tip and upgrade
 * components set the tool's stats. The helper speed asks the item for its mining speed without
 * breaking anything. join, mine, dropIds, tick, stack and block come from Play.
 */
package com.obvizo.simplemachines.item;

import static com.obvizo.simplemachines.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1472;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J49-J51: the drill and chainsaw dig, fell trees and spark for other players. */
class PoweredToolTest {
    /**
     * Shared by every test. miner keeps whatever was last put in its main hand, so each test sets
     * the hand itself.
     */
    static MinecraftServer server;
    static class_3218 world;
    static class_3222 miner;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
        miner = join(server, "miner");
    }

    /**
     * An empty string leaves that component unset, giving the tool's base frame, tip or upgrades.
     * Energy is always set. Upgrades are a comma-separated list, such as two overclocker_circuit
     * entries.
     */
    private static class_1799 tool(String id, int energy, String frame, String tip, String upgrades) {
        class_1799 stack = stack(id);
        stack.method_57379(SimpleMachines.ENERGY, energy);
        if (!frame.isEmpty()) stack.method_57379(SimpleMachines.TOOL_FRAME, frame);
        if (!tip.isEmpty()) stack.method_57379(SimpleMachines.TOOL_TIP, tip);
        if (!upgrades.isEmpty()) stack.method_57379(SimpleMachines.UPGRADES_FITTED, upgrades);
        return stack;
    }

    private static class_2680 state(String id) {
        return block(id).method_9564();
    }

    /**
     * Mining speed of this stack against the block's default state; no block is broken.
     */
    private static float speed(class_1799 tool, String block) {
        return tool.method_7909().method_58404(tool, state(block));
    }

    /** J49: a charged drill digs stone at 8.5 for 50 FE and drops cobblestone, and a hit costs 50 FE; the frame, tip and upgrades set the speed. */
    @Test
    void drillDigsOnCharge() {
        class_1799 drill = tool("electric_drill", 50_000, "", "", "");
        assertEquals(8.5f, speed(drill, "minecraft:stone"));
        // An iron frame with a diamond tip reaches obsidian at 3.4. The next test shows that a
        // bare drill gets 0 there.
        assertEquals(3.4f, speed(tool("electric_drill", 50_000, "iron", "diamond", ""), "minecraft:obsidian"), 1e-5);
        // A steel frame and two overclockers raise the stone speed from 8.5 to 21.25, which is 2.5
        // times the bare drill.
        class_1799 fast = tool("electric_drill", 50_000, "steel", "", "overclocker_circuit,overclocker_circuit");
        assertEquals(21.25f, speed(fast, "minecraft:stone"));

        class_2338 pos = new class_2338(0, 65, 10);
        world.method_8652(pos, state("minecraft:stone"), 3);
        miner.method_6122(class_1268.field_5808, drill);
        // mine's result is compared with small counts here and with more than 100 for a hand-speed
        // dig, so it grows with dig time. At speed 8.5 it is 3.
        assertEquals(3, mine(server, miner, pos, 10));
        assertEquals(List.of("minecraft:cobblestone"), dropIds(world, pos));
        // One broken block cost 50 FE: 50,000 minus 50 is 49,950.
        assertEquals(49_950, miner.method_6047().method_57824(SimpleMachines.ENERGY));
        // Attacking a new entity costs another 50 FE. The value is read from the drill stack
        // object that is held in the hand.
        miner.method_7324(new class_1472(world));
        assertEquals(49_900, drill.method_57824(SimpleMachines.ENERGY));

        world.method_8652(pos, state("minecraft:stone"), 3);
        miner.method_6122(class_1268.field_5808, fast);
        // The fast drill ends at 49,900, 100 FE below its start, where the bare drill paid 50 for
        // the same break.
        assertEquals(1, mine(server, miner, pos, 10));
        assertEquals(49_900, fast.method_57824(SimpleMachines.ENERGY));
        dropIds(world, pos);
    }

    /** J49: a block beyond the tip gets no speed; an uncharged drill digs at hand speed and the block drops nothing. */
    @Test
    void unchargedOrRefusedDigsGiveNothing() {
        // Even fully charged, a bare drill gets speed 0 on obsidian.
        assertEquals(0.0f, speed(tool("electric_drill", 50_000, "", "", ""), "minecraft:obsidian"));
        class_2338 pos = new class_2338(4, 65, 10);
        world.method_8652(pos, state("minecraft:stone"), 3);
        // With 40 FE, below the 50 one block cost above, the drill digs at hand speed 1.0.
        class_1799 flat = tool("electric_drill", 40, "", "", "");
        assertEquals(1.0f, speed(flat, "minecraft:stone"));
        assertEquals(0xC0392B, flat.method_7909().method_31571(flat));
        miner.method_6122(class_1268.field_5808, flat);
        // A hand-speed dig takes more than 100, so the limit passed is 120.
        assertTrue(mine(server, miner, pos, 120) > 100);
        // No drops, and the 40 FE is untouched: the refused dig consumed nothing.
        assertEquals(List.of(), dropIds(world, pos));
        assertEquals(40, flat.method_57824(SimpleMachines.ENERGY));
    }

    /**
     * Five logs stacked from base, with one leaves block on top. persistentLeaves sets the leaves
     * property that gives the placed-leaves case.
     */
    private static void trunk(class_2338 base, boolean persistentLeaves) {
        for (int y = 0; y < 5; y++) world.method_8652(base.method_10086(y), state("minecraft:oak_log"), 3);
        world.method_8652(base.method_10086(5), state("minecraft:oak_leaves").method_11657(class_2397.field_11199, 1)
                .method_11657(class_2397.field_11200, persistentLeaves), 3);
    }

    /** J50: a steel, diamond-tipped chainsaw fells the whole trunk, 50 FE a log; sneaking, placed leaves or a drill fell nothing. */
    @Test
    void chainsawFellsTrees() {
        class_2338 base = new class_2338(8, 64, 10);
        trunk(base, false);
        class_1799 saw = tool("chainsaw", 50_000, "steel", "diamond", "");
        miner.method_6122(class_1268.field_5808, saw);
        // Five logs at 50 FE each: 50,000 minus 250 is 49,750. Drops are gathered around the
        // middle log, two blocks above base.
        assertTrue(mine(server, miner, base, 20) > 0);
        for (int y = 0; y < 5; y++) assertTrue(world.method_8320(base.method_10086(y)).method_26215());
        assertEquals(Collections.nCopies(5, "minecraft:oak_log"), dropIds(world, base.method_10086(2)));
        assertEquals(49_750, saw.method_57824(SimpleMachines.ENERGY));

        // Cleared logs per trial: trial 0 uses the saw while sneaking, trial 1 has persistent
        // leaves, trial 2 uses a steel, diamond-tipped drill.
        int[] broken = new int[3];
        for (int i = 0; i < 3; i++) {
            class_2338 at = new class_2338(12 + 4 * i, 64, 10);
            trunk(at, i == 1);
            miner.method_6122(class_1268.field_5808, i == 2 ? tool("electric_drill", 50_000, "steel", "diamond", "") : saw);
            // Sneaking is set only for trial 0 and reset after mining, so the next trials and
            // tests start upright.
            miner.method_5660(i == 0);
            mine(server, miner, at, 200);
            miner.method_5660(false);
            for (int y = 0; y < 5; y++) if (world.method_8320(at.method_10086(y)).method_26215()) broken[i]++;
            dropIds(world, at.method_10086(2));
        }
        // In each trial only the mined log is cleared, so every count is 1.
        assertEquals(List.of(1, 1, 1), List.of(broken[0], broken[1], broken[2]));
    }

    /** J51: while a player digs with a charged drill, another player near by is sent 10 hot sparks every other tick. */
    @Test
    void watchersSeeSparksOfADiggingDrill() {
        // watcher stays near the spawn area; far is moved about 200 blocks away, out of range.
        class_3222 watcher = join(server, "watcher");
        class_3222 far = join(server, "far");
        far.method_5814(200, 64, 200);
        class_2338 pos = new class_2338(0, 65, 14);
        world.method_8652(pos, state("minecraft:stone"), 3);
        miner.method_6122(class_1268.field_5808, tool("electric_drill", 50_000, "", "", ""));
        // The miner stands just south of the stone. With no dig started yet, watcher gets no
        // particles.
        miner.method_5808(0.5, 64, 13.5, 0, 0);
        tick(server, 2);
        assertTrue(watcher.particles.isEmpty());

        // Sends a dig action on the stone's north face through the miner's interaction manager.
        miner.field_13974.method_14263(pos, class_2846.class_2847.field_12968, class_2350.field_11043, 320, 0);
        tick(server, 2);
        // Two ticks of digging send exactly 10 HOT_SPARK particles to watcher, while the digging
        // miner and the distant player get none.
        assertEquals(Collections.nCopies(10, SimpleMachines.HOT_SPARK), watcher.particles);
        assertTrue(miner.particles.isEmpty() && far.particles.isEmpty());
        // After this second action and two more ticks, watcher still has 10, so no further burst
        // was sent.
        miner.field_13974.method_14263(pos, class_2846.class_2847.field_12971, class_2350.field_11043, 320, 0);
        tick(server, 2);
        assertEquals(10, watcher.particles.size());
        // The extra players leave, so later tests see only miner.
        server.method_3760().disconnect(watcher);
        server.method_3760().disconnect(far);
    }

    /** J51: the spark kind follows the block and the charge. */
    @Test
    void sparkKindFollowsBlockAndCharge() {
        class_1799 drill = tool("electric_drill", 50_000, "", "", "");
        PoweredToolItem item = (PoweredToolItem) drill.method_7909();
        // Stone gives HOT, dirt DUST and obsidian WHITE for the same charged drill. At 10 FE,
        // stone gives NONE.
        assertEquals(ToolSparks.Kind.HOT, ToolSparks.kind(item, drill, state("minecraft:stone")));
        assertEquals(ToolSparks.Kind.DUST, ToolSparks.kind(item, drill, state("minecraft:dirt")));
        assertEquals(ToolSparks.Kind.WHITE, ToolSparks.kind(item, drill, state("minecraft:obsidian")));
        assertEquals(ToolSparks.Kind.NONE, ToolSparks.kind(item, tool("electric_drill", 10, "", "", ""), state("minecraft:stone")));
    }
}

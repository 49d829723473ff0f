/*
 * Drives a client started by FabricClientLauncher for the client tests: the constructor boots it
 * and ticks advances it one step per call. The other helpers place blocks in the server level, put
 * a stack in the server player's selected hotbar slot, click a block face and read what the open
 * screen draws. use ends with one tick, so each click leaves the game one tick further on.
 */
package com.obvizo.simplemachines.client;

import java.nio.file.Path;

import net.fabricmc.loader.launch.FabricClientLauncher;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

/** Test helper: a client booted as FabricClientLauncher boots it, and its player's hands. */
final class Play {
    final class_310 mc;

    Play(Path runDir) {
        mc = FabricClientLauncher.start(runDir);
    }

    class_3218 level() {
        return mc.server.method_30002();
    }

    void ticks(int n) {
        // A count of zero or less runs no tick.
        for (int i = 0; i < n; i++) FabricClientLauncher.tick(mc);
    }

    <T extends class_2586> T place(class_2338 pos, class_2248 block) {
        level().method_8652(pos, block.method_9564(), 3);
        // The cast is unchecked, so a wrong type fails only where the caller assigns the result.
        @SuppressWarnings("unchecked") T be = (T) level().method_8321(pos);
        return be;
    }

    static class_1799 item(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
    }

    void hold(class_1799 stack) {
        mc.serverPlayer.method_31548().method_5447(mc.serverPlayer.method_31548().field_7545, stack);
    }

    /** Uses the main hand on the block's face, at the face's point {@code at} from the centre toward the side. */
    void use(class_2338 pos, class_2350 side) {
        mc.field_1761.useBlock(hit(pos, side, 0.5));
        ticks(1);
    }

    static class_3965 hit(class_2338 pos, class_2350 side, double out) {
        // Moves the point by out along each axis step of side; east with out 0.5 adds 0.5 to x
        // alone, and the filter test's 0.45 stops just short of that.
        class_243 at = class_243.method_24953(pos).method_1031(side.method_10148() * out, side.method_10164() * out, side.method_10165() * out);
        return new class_3965(at, side, pos, false);
    }

    class_332 render() {
        return mc.field_1755.renderFrame(0, 0);
    }

    static class_332.Drawn drawn(class_332 ctx, String kind, String what) {
        // When nothing matches, the AssertionError lists everything drawn, so a failing test shows
        // what the frame held.
        return ctx.drawn.stream().filter(d -> d.kind().equals(kind) && d.what().equals(what)).findFirst().orElseThrow(
                () -> new AssertionError("no " + kind + " " + what + " in " + ctx.drawn));
    }
}

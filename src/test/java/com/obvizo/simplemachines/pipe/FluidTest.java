/*
 * Runs fluid tests in one shared Play world, booted once from a temporary folder; the two tests
 * build at separate positions, so their tanks and pipes never meet. The first test links two tanks
 * by a line of pipes and checks the rate and the fluid each pipe shows. The second pours buckets
 * into a tank and fills buckets from it, then checks what the dropped tank item keeps.
 */
package com.obvizo.simplemachines.pipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3612;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J38, J39: fluid pipes and the fluid tank. */
class FluidTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    /**
     * Places a tank facing north and casts the block entity found there, so the place must leave a
     * TankBlockEntity at that spot.
     */
    private static TankBlockEntity tank(class_2338 pos) {
        play.place(pos, Play.block("simplemachines:fluid_tank"), class_2350.field_11043);
        return (TankBlockEntity) play.world.method_8321(pos);
    }

    /** J38: an extracting fluid pipe moves 250 mB every 10 t to the linked tank and shows water in every pipe meanwhile. */
    @Test
    void fluidPipesMoveFluidBetweenTanks() {
        class_2338 a = new class_2338(0, 64, 0), p1 = a.method_10093(class_2350.field_11034),
                p2 = p1.method_10093(class_2350.field_11034), b = p2.method_10093(class_2350.field_11034);
        TankBlockEntity from = tank(a), to = tank(b);
        from.set(class_3612.field_15910, 4 * TankBlockEntity.BUCKET);
        play.place(p1, Play.block("simplemachines:fluid_pipe"), class_2350.field_11034);
        play.place(p2, Play.block("simplemachines:fluid_pipe"), class_2350.field_11034);
        // The screwdriver is used near the west edge (x 0.05) of the first pipe, the face toward
        // the source tank, and the test expects that face to start extracting.
        play.use(p1, Play.stack("simplemachines:screwdriver", 1), class_2350.field_11036, 0.05, 0.5, 0.5, false);
        play.tick(10);
        // After 10 t exactly one move of 250 mB has gone, so 3,750 mB stay in the source.
        assertEquals(3_750 * TankBlockEntity.MB, from.amount());
        assertEquals(250 * TankBlockEntity.MB, to.amount());
        // shownFluid takes the current game time, so the time is read once and used for both
        // pipes.
        long now = play.world.method_8510();
        for (class_2338 pipe : new class_2338[] {p1, p2}) {
            assertEquals(class_3612.field_15910, ((ConduitBlockEntity) play.world.method_8321(pipe)).shownFluid(now));
        }
        // 150 more ticks make 160 in all, which is 16 moves of 250 mB, and the test expects all
        // four buckets to have reached the far tank.
        play.tick(150);
        assertEquals(0, from.amount());
        assertEquals(4 * TankBlockEntity.BUCKET, to.amount());
    }

    /**
     * J39: buckets pour into and fill from the tank, one bucket at a time, and another fluid is refused; the
     * broken tank's item keeps the fluid.
     */
    @Test
    void tankTakesAndGivesWholeBuckets() {
        class_2338 pos = new class_2338(0, 64, 10);
        TankBlockEntity tank = tank(pos);
        for (int i = 0; i < 3; i++) {
            // Each use pours one bucket and expects the other bucket item back in the main hand.
            play.use(pos, new class_1799(class_1802.field_8705), class_2350.field_11036, false);
            assertTrue(play.player.method_6047().method_31574(class_1802.field_8550));
        }
        // Amounts are raw units: three buckets read 243,000, so one bucket is 81,000 here.
        assertEquals(243_000, tank.amount());
        play.use(pos, new class_1799(class_1802.field_8550), class_2350.field_11036, false);
        // Filling takes back exactly one bucket: 243,000 - 81,000 = 162,000.
        assertEquals(162_000, tank.amount());
        assertTrue(play.player.method_6047().method_31574(class_1802.field_8705));
        // A bucket of another fluid is refused, so the amount and fluid stay and the player keeps
        // that bucket.
        play.use(pos, new class_1799(class_1802.field_8187), class_2350.field_11036, false);
        assertEquals(162_000, tank.amount());
        assertEquals(class_3612.field_15910, tank.fluid());
        assertTrue(play.player.method_6047().method_31574(class_1802.field_8187));
        play.world.method_8651(pos, true, play.player);
        // The first drop must be the tank item, with a TANK component that holds the same fluid
        // and 162,000.
        assertEquals(new TankContents(class_3612.field_15910, 162_000),
                Play.drops(play.world, pos).get(0).method_57824(SimpleMachines.TANK));
    }
}

package com.obvizo.simplemachines.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.pipe.TankBlockEntity;

import java.nio.file.Path;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2741;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J05: the pipe transfer bridge over Fabric's storages. */
class FabricTransferTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    /**
     * J05: a fluid pipe asks a full water cauldron for 250 mB; Fabric's cauldron storage gives whole buckets only, so the
     * bridge retries with a bucket and the tank gets 1000 mB.
     */
    @Test
    void fluidBridgeRetriesWithAWholeBucket() {
        class_2338 cauldron = new class_2338(0, 64, 0), pipe = cauldron.method_10093(class_2350.field_11034),
                tank = pipe.method_10093(class_2350.field_11034);
        play.world.method_8652(cauldron, class_2246.field_27097.method_9564().method_11657(class_2741.field_27220, 3), 3);
        play.place(tank, Play.block("simplemachines:fluid_tank"), class_2350.field_11043);
        play.place(pipe, Play.block("simplemachines:fluid_pipe"), class_2350.field_11034);
        play.use(pipe, Play.stack("simplemachines:screwdriver", 1), class_2350.field_11036, 0.05, 0.5, 0.5, false);
        play.tick(10);
        assertTrue(play.world.method_8320(cauldron).method_27852(class_2246.field_10593));
        assertEquals(TankBlockEntity.BUCKET, ((TankBlockEntity) play.world.method_8321(tank)).amount());
    }
}

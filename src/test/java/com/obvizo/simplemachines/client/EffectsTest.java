package com.obvizo.simplemachines.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.Link;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_703;
import net.minecraft.class_777;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J77-J79: spark particles, the backpack key, and the model fixes at load. */
class EffectsTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    /** J77: a hot spark carries its launch velocity, falls 0.036 in its first tick and is gone after its age runs out. */
    @Test
    void hotSparkMovesFallsAndExpires() {
        for (int x = 19; x <= 21; x++) play.level().method_8652(new class_2338(x, 64, 20), class_2246.field_10340.method_9564(), 3);
        play.ticks(1);
        class_703 spark = play.mc.field_1713.method_3056(SimpleMachines.HOT_SPARK, 20.5, 66, 20.5, 0.1, 0, 0);
        assertInstanceOf(HotSparkParticle.class, spark);
        play.ticks(1);
        assertEquals(20.6, spark.pos().field_1352, 1e-9);
        assertEquals(66 - 0.036, spark.pos().field_1351, 1e-9);
        play.ticks(27);
        assertFalse(spark.isAlive());
        assertFalse(play.mc.field_1713.particles.contains(spark));
    }

    /** J78: the backpack key sends the open payload; the server opens the worn backpack and the client shows it. */
    @Test
    void backpackKeyOpensTheWornBackpack() {
        class_1799 pack = new class_1799(SimpleMachines.entangledBackpack);
        pack.method_57379(SimpleMachines.ENTANGLED_LINK, new EntangledLink(42, play.mc.serverPlayer.method_5667(), false, ""));
        pack.method_57379(SimpleMachines.ENERGY, 5_000);
        play.mc.serverPlayer.method_5673(class_1304.field_6174, pack);
        play.mc.pressKey(66);
        play.ticks(2);
        assertInstanceOf(EntangledBufferScreen.class, play.mc.field_1755);
        assertEquals(4_000, play.mc.serverPlayer.method_6118(class_1304.field_6174).method_57825(SimpleMachines.ENERGY, 0));
        // With the screen open the key is the screen's, and nothing more is sent.
        play.mc.pressKey(66);
        play.ticks(2);
        assertEquals(4_000, play.mc.serverPlayer.method_6118(class_1304.field_6174).method_57825(SimpleMachines.ENERGY, 0));
        play.mc.field_1724.method_7346();
    }

    /** J79: each multipart conduit model is baked once for all its states; EulerQuads turns the quads its table names. */
    @Test
    void modelsAreBakedOnceAndEulerRotated() {
        class_2680 plain = SimpleMachines.itemPipe.method_9564();
        class_2680 arm = plain.method_11657(ItemPipeBlock.LINKS.get(class_2350.field_11043), Link.PIPE);
        class_1087 model = play.mc.method_1554().blockModel(plain);
        assertSame(model, play.mc.method_1554().blockModel(arm));
        class_5819 random = class_5819.method_43049(0);
        assertEquals(6, model.method_4707(plain, null, random).size());
        assertEquals(12, model.method_4707(arm, null, random).size());

        class_3300 table = id -> Optional.of(new class_3298("test",
                () -> new ByteArrayInputStream("{\"5\":[0,90,0,8,8,8]}".getBytes(StandardCharsets.UTF_8))));
        EulerQuads.load(table);
        class_1087.Basic quads = new class_1087.Basic();
        class_1058 sprite = new class_1058(SimpleMachines.id("block/port"));
        quads.add(null, northQuad(5, sprite));
        quads.add(null, northQuad(0, sprite));
        EulerQuads.fix(quads);
        class_777 turned = quads.method_4707(null, null, random).get(0), kept = quads.method_4707(null, null, random).get(1);
        assertEquals(-1, turned.method_3359());
        // A quarter turn about Y around the centre takes the north face (z = 0) to the west face (x = 0).
        assertEquals(0f, Float.intBitsToFloat(turned.method_3357()[0]), 1e-6);
        assertEquals(class_2350.field_11039, turned.method_3358());
        assertEquals(0, kept.method_3359());
        assertNotEquals(0f, Float.intBitsToFloat(kept.method_3357()[0]));
        EulerQuads.load(play.mc.method_1478());
        assertTrue(play.mc.missing.isEmpty(), play.mc.missing.toString());
    }

    private static class_777 northQuad(int tint, class_1058 sprite) {
        float[][] corners = {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}};
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 3; k++) data[i * 8 + k] = Float.floatToRawIntBits(corners[i][k]);
        }
        return new class_777(data, tint, class_2350.field_11043, sprite, true);
    }
}

package com.obvizo.simplemachines.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.Link;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1087;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3999;
import net.minecraft.class_4588;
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
        // The frame draws it as a streak of several quads, its head orange-white.
        List<class_4588.Vertex> drawn = play.mc.frame.vertices(class_3999.field_17828.layer);
        assertTrue(drawn.size() >= 8, drawn.toString());
        int head = drawn.get(0).argb();
        assertEquals(0xFF, head >> 16 & 0xFF);
        assertTrue((head & 0xFF) < (head >> 8 & 0xFF));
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

    /** J79: each multipart conduit model is baked once for all its states; the mod's table turns the turned bit at load. */
    @Test
    void modelsAreBakedOnceAndEulerRotated() {
        class_2680 plain = SimpleMachines.itemPipe.method_9564();
        class_2680 arm = plain.method_11657(ItemPipeBlock.LINKS.get(class_2350.field_11043), Link.PIPE);
        class_1087 model = play.mc.method_1554().blockModel(plain);
        assertSame(model, play.mc.method_1554().blockModel(arm));
        class_5819 random = class_5819.method_43049(0);
        assertEquals(6, model.method_4707(plain, null, random).size());
        assertEquals(12, model.method_4707(arm, null, random).size());

        // 45 degrees about the bit's axis take its 7..9 px square to a diamond reaching out to 8 - sqrt(2) px.
        List<class_777> bit = play.mc.method_1554().getModel(SimpleMachines.id("item/electric_drill_bit_turned")).method_4707(null, null, random);
        assertTrue(bit.stream().allMatch(q -> q.method_3359() == -1));
        assertEquals((8 - Math.sqrt(2)) / 16, bit.stream().flatMapToDouble(q -> IntStream.range(0, 4)
                .mapToDouble(i -> Float.intBitsToFloat(q.method_3357()[i * 8]))).min().orElseThrow(), 1e-5);
        assertTrue(play.mc.missing.isEmpty(), play.mc.missing.toString());
    }
}

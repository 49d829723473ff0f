package com.obvizo.simplemachines.pipe;

import static com.obvizo.simplemachines.Play.count;
import static com.obvizo.simplemachines.Play.filter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;

import java.nio.file.Path;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J35-J37: item pipes between chests, the screwdriver on pipe faces, and pipe filters. */
class ItemPipeTest {
    static final class_2350 N = class_2350.field_11043, S = class_2350.field_11035, E = class_2350.field_11034,
            W = class_2350.field_11039;
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    private static class_1263 chest(class_2338 pos, class_1799... stacks) {
        play.place(pos, Play.block("minecraft:chest"), N);
        class_1263 chest = (class_1263) play.world.method_8321(pos);
        for (int i = 0; i < stacks.length; i++) chest.method_5447(i, stacks[i]);
        return chest;
    }

    /** Places a pipe, then the screwdriver switches its face toward {@code side} from link to extract. */
    private static void extractingPipe(class_2338 pos, class_2350 side) {
        play.place(pos, Play.block("simplemachines:item_pipe"), E);
        screwdriver(pos, side);
    }

    private static void screwdriver(class_2338 pos, class_2350 side) {
        play.use(pos, Play.stack("simplemachines:screwdriver", 1), class_2350.field_11036,
                0.5 + side.method_10148() * 0.45, 0.5, 0.5 + side.method_10165() * 0.45, false);
    }

    /** J35: an extracting pipe pulls 8 items every 10 t from one chest into the chest at the far end. */
    @Test
    void pipesMoveItemsBetweenChests() {
        class_2338 a = new class_2338(0, 64, 0), p1 = a.method_10093(E), p2 = p1.method_10093(E), b = p2.method_10093(E);
        class_1263 from = chest(a, Play.stack("minecraft:cobblestone", 20));
        class_1263 to = chest(b);
        play.place(p2, Play.block("simplemachines:item_pipe"), E);
        extractingPipe(p1, W);
        play.tick(10);
        assertEquals(8, count(to, "minecraft:cobblestone"));
        play.tick(20);
        assertEquals(0, count(from, "minecraft:cobblestone"));
        assertEquals(20, count(to, "minecraft:cobblestone"));
    }

    /** J36: the screwdriver cycles a chest face link, extract (ticking in 10 t), off, link; without an inventory it says so. */
    @Test
    void screwdriverCyclesAPipeFace() {
        class_2338 pipe = new class_2338(0, 64, 10);
        chest(pipe.method_10093(N));
        play.place(pipe, Play.block("simplemachines:item_pipe"), E);
        assertEquals(Link.LINK, ItemPipeBlock.link(play.world.method_8320(pipe), N));
        screwdriver(pipe, N);
        assertEquals(Link.EXTRACT, ItemPipeBlock.link(play.world.method_8320(pipe), N));
        assertTrue(play.world.method_14196().method_8674(pipe, play.world.method_8320(pipe).method_26204()));
        assertEquals("message.simplemachines.pipe_extract", play.lastMessage());
        screwdriver(pipe, N);
        assertEquals(Link.OFF, ItemPipeBlock.link(play.world.method_8320(pipe), N));
        screwdriver(pipe, N);
        assertEquals(Link.LINK, ItemPipeBlock.link(play.world.method_8320(pipe), N));

        class_2338 lone = new class_2338(10, 64, 10);
        play.place(lone, Play.block("simplemachines:item_pipe"), E);
        class_2680 before = play.world.method_8320(lone);
        screwdriver(lone, N);
        assertEquals("message.simplemachines.pipe_no_inventory", play.lastMessage());
        assertEquals(before, play.world.method_8320(lone));
    }

    /**
     * J37: an allow-cobblestone filter on B's end takes the cobblestone first and C gets the dirt; the filter's deny
     * button then turns B to dirt only, and with no other end the denied cobblestone stays in A.
     */
    @Test
    void filtersRouteItems() {
        class_2338 a = new class_2338(0, 64, 20), p1 = a.method_10093(E), p2 = p1.method_10093(E);
        class_1263 from = chest(a, Play.stack("minecraft:cobblestone", 10), Play.stack("minecraft:dirt", 10));
        class_1263 b = chest(p2.method_10093(N)), c = chest(p2.method_10093(S));
        play.place(p2, Play.block("simplemachines:item_pipe"), E);
        play.use(p2, filter(false, Play.stack("minecraft:cobblestone", 1)), N, false);
        assertEquals("message.simplemachines.filter_fitted", play.lastMessage());
        extractingPipe(p1, W);
        play.tick(10);
        assertEquals(8, count(b, "minecraft:cobblestone"));
        play.tick(10);
        assertEquals(10, count(b, "minecraft:cobblestone"));
        assertEquals(6, count(c, "minecraft:dirt"));
        play.tick(10);
        assertEquals(10, count(c, "minecraft:dirt"));
        assertEquals(0, count(b, "minecraft:dirt") + count(c, "minecraft:cobblestone") + count(from, "minecraft:dirt"));

        play.use(p2, class_1799.field_8037, N, false);
        play.player.field_7512.method_7604(play.player, 0);
        play.world.method_8650(p2.method_10093(S), false);
        from.method_5447(0, Play.stack("minecraft:cobblestone", 5));
        from.method_5447(1, Play.stack("minecraft:dirt", 5));
        play.tick(30);
        assertEquals(5, count(b, "minecraft:dirt"));
        assertEquals(10, count(b, "minecraft:cobblestone"));
        assertEquals(5, count(from, "minecraft:cobblestone"));
    }
}

package com.obvizo.simplemachines.quarry;

import static com.obvizo.simplemachines.Play.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;

import java.nio.file.Path;

import net.minecraft.class_1263;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J42, J43: the quarry's frame, its digging and its filters. */
class QuarryTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    /** A quarry at o facing north with landmarks 3 north and 3 east; its 2x2 interior at y-1 holds a (west) and b (east). */
    static QuarryBlockEntity quarry(class_2338 o, String a, String b) {
        play.place(o.method_10069(0, 0, -3), Play.block("simplemachines:landmark"), class_2350.field_11043);
        play.place(o.method_10069(3, 0, 0), Play.block("simplemachines:landmark"), class_2350.field_11043);
        for (int x = 1; x <= 2; x++) {
            for (int z = -2; z <= -1; z++) {
                play.world.method_8652(o.method_10069(x, -1, z), Play.block(x == 1 ? a : b).method_9564(), 3);
            }
        }
        play.place(o, Play.block("simplemachines:quarry"), class_2350.field_11035);
        QuarryBlockEntity q = (QuarryBlockEntity) play.world.method_8321(o);
        q.energy().energy = 200_000;
        return q;
    }

    static int frames(class_2338 o) {
        int n = 0;
        for (int x = -1; x <= 4; x++)
            for (int y = 0; y <= 2; y++)
                for (int z = -4; z <= 1; z++)
                    if (play.world.method_8320(o.method_10069(x, y, z)).method_27852(SimpleMachines.quarryFrame)) n++;
        return n;
    }

    static class_1799 filter(boolean deny) {
        return Play.filter(deny, Play.stack("minecraft:coal", 1));
    }

    /**
     * J42: the quarry builds its 17 frame pieces first, then cuts the four stone blocks of the layer below at 8,000 FE
     * each into its slots. Only an MV sender may charge it.
     */
    @Test
    void quarryBuildsItsFrameThenDigs() {
        class_2338 o = new class_2338(0, 64, 0);
        QuarryBlockEntity q = quarry(o, "minecraft:stone", "minecraft:stone");
        play.tick(45);
        assertFalse(q.method_16887(null).method_10577("built"));
        assertTrue(frames(o) < 17);
        play.tick(15);
        assertEquals(17, frames(o));
        assertTrue(q.method_16887(null).method_10577("built"));
        assertEquals(200_000, q.energy().energy);
        play.tick(90);
        assertEquals(4, count(q, "minecraft:cobblestone"));
        assertEquals(168_000, q.energy().energy);
        assertTrue(play.world.method_8320(o.method_10069(2, -1, -2)).method_26215());

        class_2338 south = o.method_10093(class_2350.field_11035);
        play.place(south, Play.block("simplemachines:redstone_copper_cable"), class_2350.field_11043);
        assertFalse(q.energyIn(class_2350.field_11035));
        play.world.method_8650(south, false);
        play.place(south, Play.block("simplemachines:gold_cable"), class_2350.field_11043);
        assertTrue(q.energyIn(class_2350.field_11035));
    }

    /** J42: a dug shulker box's items are kept once, loose beside the emptied box, not also inside it. */
    @Test
    void quarryKeepsADugContainersItemsOnce() {
        class_2338 o = new class_2338(60, 64, 0);
        QuarryBlockEntity q = quarry(o, "minecraft:shulker_box", "minecraft:stone");
        ((class_1263) play.world.method_8321(o.method_10069(1, -1, -1))).method_5447(0, Play.stack("minecraft:diamond", 3));
        play.tick(150);
        assertEquals(3, count(q, "minecraft:diamond"));
        assertEquals(2, count(q, "minecraft:shulker_box"));
        for (int i = 0; i < q.method_5439(); i++)
            assertEquals(class_9288.field_49334, q.method_5438(i).method_57825(class_9334.CONTAINER, class_9288.field_49334));
    }

    /**
     * J43: with an allow-coal filter only coal survives the dig; allow and deny coal together keep nothing; sneaking
     * with an empty hand takes the last filter out above the quarry.
     */
    @Test
    void quarryFiltersDecideWhatIsKept() {
        QuarryBlockEntity allow = quarry(new class_2338(20, 64, 0), "minecraft:stone", "minecraft:coal_ore");
        play.use(new class_2338(20, 64, 0), filter(false), class_2350.field_11036, false);
        assertEquals("message.simplemachines.quarry_filter_on", play.lastMessage());
        class_2338 o = new class_2338(40, 64, 0);
        QuarryBlockEntity both = quarry(o, "minecraft:stone", "minecraft:coal_ore");
        play.use(o, filter(false), class_2350.field_11036, false);
        play.use(o, filter(true), class_2350.field_11036, false);
        play.tick(150);
        assertEquals(2, count(allow, "minecraft:coal"));
        assertEquals(0, count(allow, "minecraft:cobblestone"));
        assertEquals(0, count(both, "minecraft:coal") + count(both, "minecraft:cobblestone"));
        assertTrue(play.world.method_8320(o.method_10069(1, -1, -1)).method_26215());

        play.use(o, class_1799.field_8037, class_2350.field_11036, true);
        assertEquals("message.simplemachines.quarry_filter_off", play.lastMessage());
        assertEquals(1, both.filters().size());
        var dropped = play.world.method_8390(class_1542.class, new class_238(o.method_10084()).method_1014(1), e -> true);
        assertEquals(1, dropped.size());
        assertTrue(dropped.get(0).method_6983().method_57824(SimpleMachines.FILTER).deny);
    }
}

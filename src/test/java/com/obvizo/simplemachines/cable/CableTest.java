package com.obvizo.simplemachines.cable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_2680;
import net.minecraft.class_3726;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J30-J34: cables, overvoltage, transformers, dye and the screwdriver on cable faces. */
class CableTest {
    static Play play;
    static Path dir;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        dir = runDir;
        play = new Play(runDir);
    }

    /** An iron battery at origin facing east with 100,000 FE, {@code cables} of one kind to its east, then a furnace. */
    private static WorkBlockEntity line(class_2338 origin, String cable, int cables) {
        play.place(origin, Play.block("simplemachines:battery"), class_2350.field_11039);
        for (int i = 1; i <= cables; i++) {
            play.place(origin.method_10079(class_2350.field_11034, i), Play.block("simplemachines:" + cable), class_2350.field_11034);
        }
        play.place(origin.method_10079(class_2350.field_11034, cables + 1), Play.block("simplemachines:electric_furnace"), class_2350.field_11034);
        WorkBlockEntity battery = (WorkBlockEntity) play.world.method_8321(origin);
        battery.energy().energy = 100_000;
        return battery;
    }

    private static int energy(class_2338 pos) {
        return ((WorkBlockEntity) play.world.method_8321(pos)).energy().energy;
    }

    /** J30: a redstone copper line carries the battery's energy to an idle furnace at the furnace's intake. */
    @Test
    void cablesCarryEnergyFromBatteryToFurnace() {
        class_2338 o = new class_2338(0, 64, 0);
        WorkBlockEntity battery = line(o, "redstone_copper_cable", 3);
        for (int i = 1; i <= 3; i++) {
            class_2680 s = play.world.method_8320(o.method_10079(class_2350.field_11034, i));
            assertTrue(s.method_11654(class_2429.field_11328) && s.method_11654(class_2429.field_11335), "cable " + i);
        }
        play.tick(10);
        assertEquals(2_000, energy(o.method_10079(class_2350.field_11034, 4)));
        assertEquals(98_000, battery.energy().energy);
    }

    /**
     * J31: a gold (MV) line blows the LV furnace on the first push; the blast breaks the cable beside it but not the
     * battery two blocks away; a battery diagonal to the furnace is broken by its own push and stays gone. With terrain
     * damage off the cable stays.
     */
    @Test
    void overvoltageBlowsTheFurnaceAndTerrainDamageFollowsTheConfig() throws IOException {
        class_2338 o = new class_2338(0, 64, 10);
        line(o, "gold_cable", 1);
        int explosions = play.world.explosions.size();
        play.tick(1);
        assertTrue(play.world.method_8320(o.method_10079(class_2350.field_11034, 2)).method_26215());
        assertEquals(explosions + 1, play.world.explosions.size());
        assertTrue(play.world.method_8320(o.method_10079(class_2350.field_11034, 1)).method_26215());
        assertTrue(play.world.method_8320(o).method_27852(Play.block("simplemachines:battery")));

        // a furnace diagonal to the battery: the blast breaks the battery too, which drops once with its energy
        class_2338 d = new class_2338(0, 64, 15), c = d.method_10093(class_2350.field_11034);
        play.place(d, Play.block("simplemachines:battery"), class_2350.field_11039);
        play.place(c, Play.block("simplemachines:gold_cable"), class_2350.field_11034);
        play.place(c.method_10093(class_2350.field_11043), Play.block("simplemachines:electric_furnace"), class_2350.field_11043);
        ((WorkBlockEntity) play.world.method_8321(d)).energy().energy = 100_000;
        play.tick(1);
        assertTrue(play.world.method_8320(d).method_26215());
        List<class_1799> batteries = Play.drops(play.world, d).stream().filter(s -> Play.id(s).equals("simplemachines:battery")).toList();
        assertEquals(1, batteries.size());
        assertEquals(100_000, batteries.get(0).method_57824(SimpleMachines.ENERGY));

        Path config = dir.resolve("config").resolve("simplemachines-server.properties");
        Files.writeString(config, ServerConfig.TERRAIN_DAMAGE + "=false\n");
        ServerConfig.init(play.server);
        try {
            class_2338 p = new class_2338(0, 64, 20);
            line(p, "gold_cable", 1);
            play.tick(1);
            assertTrue(play.world.method_8320(p.method_10079(class_2350.field_11034, 2)).method_26215());
            assertTrue(play.world.method_8320(p.method_10079(class_2350.field_11034, 1)).method_27852(Play.block("simplemachines:gold_cable")));
        } finally {
            Files.writeString(config, ServerConfig.TERRAIN_DAMAGE + "=true\n");
            ServerConfig.init(play.server);
        }
    }

    /** J32: the transformer sends its up buffer at MV out of its facing side, less the loss; the screwdriver turns it. */
    @Test
    void transformerStepsUpAndTheScrewdriverTurnsIt() {
        class_2338 t = new class_2338(0, 64, 30);
        play.place(t, Play.block("simplemachines:lv_mv_transformer"), class_2350.field_11035);
        assertEquals(class_2350.field_11043, play.world.method_8320(t).method_11654(TransformerBlock.FACING));
        play.place(t.method_10093(class_2350.field_11043), Play.block("simplemachines:quarry"), class_2350.field_11043);
        TransformerBlockEntity be = (TransformerBlockEntity) play.world.method_8321(t);
        be.up.energy = 10_000;
        play.tick(1);
        assertEquals(1_000, energy(t.method_10093(class_2350.field_11043)));
        assertEquals(8_947, be.up.energy);

        class_1799 screwdriver = Play.stack("simplemachines:screwdriver", 1);
        play.use(t, screwdriver, class_2350.field_11034, false);
        assertEquals(class_2350.field_11034, play.world.method_8320(t).method_11654(TransformerBlock.FACING));
        play.use(t, screwdriver, class_2350.field_11034, true);
        assertEquals(class_2350.field_11039, play.world.method_8320(t).method_11654(TransformerBlock.FACING));
        assertEquals("message.simplemachines.transformer_side", play.lastMessage());

        play.use(t, screwdriver, class_2350.field_11043, false);
        play.world.method_8650(t.method_10093(class_2350.field_11043), false);
        play.place(t.method_10093(class_2350.field_11043), Play.block("simplemachines:electric_furnace"), class_2350.field_11043);
        play.tick(1);
        assertTrue(play.world.method_8320(t.method_10093(class_2350.field_11043)).method_26215());
    }

    /** J33: dyed conduits join only the same colour or undyed ones; a dye is used only when the colour changes. */
    @Test
    void dyeKeepsLinesApart() {
        class_2338 a = new class_2338(0, 64, 40), b = a.method_10093(class_2350.field_11034);
        play.place(a, Play.block("simplemachines:redstone_copper_cable"), class_2350.field_11034);
        play.place(b, Play.block("simplemachines:redstone_copper_cable"), class_2350.field_11034);
        class_1799 red = Play.stack("minecraft:red_dye", 4), blue = Play.stack("minecraft:blue_dye", 4);
        play.use(a, red, class_2350.field_11036, false);
        assertTrue(play.world.method_8320(a).method_11654(class_2429.field_11335));
        play.use(b, blue, class_2350.field_11036, false);
        assertFalse(play.world.method_8320(a).method_11654(class_2429.field_11335));
        assertFalse(play.world.method_8320(b).method_11654(class_2429.field_11328));
        play.use(b, red, class_2350.field_11036, false);
        assertTrue(play.world.method_8320(b).method_11654(class_2429.field_11328));
        assertEquals(2, red.method_7947());
        play.use(b, red, class_2350.field_11036, false);
        assertEquals(2, red.method_7947());
        assertEquals(3, blue.method_7947());
    }

    /**
     * J34: the screwdriver blocks the battery-side face of the first cable, which then carries nothing and shows its blocked
     * arm only to a player holding a screwdriver; the same click opens it again.
     */
    @Test
    void screwdriverBlocksACableFace() {
        class_2338 o = new class_2338(0, 64, 50), c = o.method_10093(class_2350.field_11034);
        line(o, "redstone_copper_cable", 1);
        class_1799 screwdriver = Play.stack("simplemachines:screwdriver", 1);
        play.use(c, screwdriver, class_2350.field_11036, 0.05, 0.5, 0.5, false);
        assertFalse(play.world.method_8320(c).method_11654(class_2429.field_11328));
        assertEquals("message.simplemachines.cable_off", play.lastMessage());
        play.tick(5);
        assertEquals(0, energy(c.method_10093(class_2350.field_11034)));

        var bare = play.world.method_8320(c).method_26172(play.world, c, class_3726.method_16194());
        var held = play.world.method_8320(c).method_26172(play.world, c, class_3726.method_16195(play.player));
        assertEquals(bare.method_1090().size() + 1, held.method_1090().size());

        play.use(c, screwdriver, class_2350.field_11036, 0.05, 0.5, 0.5, false);
        assertTrue(play.world.method_8320(c).method_11654(class_2429.field_11328));
        assertEquals("message.simplemachines.cable_on", play.lastMessage());
        play.tick(5);
        assertEquals(1_000, energy(c.method_10093(class_2350.field_11034)));
    }

    /** J30: a network passes at most its tier's rate per tick, however many batteries feed it; the later sender gets 0 through. */
    @Test
    void networkBudgetCapsATickAtTheTierRate() {
        class_2338 o = new class_2338(0, 64, 60);
        play.place(o, Play.block("simplemachines:battery"), class_2350.field_11039);
        for (int i = 1; i <= 10; i++) {
            play.place(o.method_10079(class_2350.field_11034, i), Play.block("simplemachines:redstone_copper_cable"), class_2350.field_11034);
            play.place(o.method_10079(class_2350.field_11034, i).method_10093(class_2350.field_11043),
                    Play.block("simplemachines:electric_furnace"), class_2350.field_11043);
        }
        play.place(o.method_10079(class_2350.field_11034, 11), Play.block("simplemachines:battery"), class_2350.field_11034);
        WorkBlockEntity west = (WorkBlockEntity) play.world.method_8321(o);
        WorkBlockEntity east = (WorkBlockEntity) play.world.method_8321(o.method_10079(class_2350.field_11034, 11));
        west.energy().energy = 100_000;
        east.energy().energy = 100_000;
        play.tick(1);
        int delivered = 0;
        for (int i = 1; i <= 10; i++) delivered += energy(o.method_10079(class_2350.field_11034, i).method_10093(class_2350.field_11043));
        assertEquals(1_000, delivered);
        assertEquals(199_000, west.energy().energy + east.energy().energy);
    }
}

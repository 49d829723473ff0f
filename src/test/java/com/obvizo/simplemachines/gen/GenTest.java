package com.obvizo.simplemachines.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J40, J41: solar panels and the wind turbine. */
class GenTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    private static SolarPanelBlockEntity panel(class_2338 pos, String kind) {
        play.place(pos, Play.block("simplemachines:" + kind + "_solar_panel"), class_2350.field_11043);
        return (SolarPanelBlockEntity) play.world.method_8321(pos);
    }

    /**
     * J40: an iron panel under open sky makes 4 FE/t at noon and pushes its store into a furnace beside it at 64 FE/t; at midnight only the
     * diamond panel makes energy; the diamond panel's MV blows an LV furnace on its first push.
     */
    @Test
    void solarPanelsFollowTheDayAndTheirVoltage() {
        play.world.method_29199(6_000);
        SolarPanelBlockEntity iron = panel(new class_2338(0, 64, 0), "iron");
        play.tick(100);
        assertEquals(400, iron.energy.energy);
        play.use(new class_2338(0, 64, 0), class_1799.field_8037, class_2350.field_11036, false);
        assertEquals("message.simplemachines.solar", play.lastMessage());

        class_2338 furnace = new class_2338(0, 64, -1);
        play.place(furnace, Play.block("simplemachines:electric_furnace"), class_2350.field_11043);
        play.tick(10);
        assertEquals(0, iron.energy.energy);
        assertEquals(440, ((WorkBlockEntity) play.world.method_8321(furnace)).energy().energy);

        play.world.method_29199(18_000);
        SolarPanelBlockEntity diamond = panel(new class_2338(5, 64, 0), "diamond");
        play.tick(10);
        assertEquals(440, ((WorkBlockEntity) play.world.method_8321(furnace)).energy().energy);
        assertEquals(5_000, diamond.energy.energy);

        play.world.method_29199(6_000);
        class_2338 blown = new class_2338(5, 64, -1);
        play.place(blown, Play.block("simplemachines:electric_furnace"), class_2350.field_11043);
        play.tick(1);
        assertTrue(play.world.method_8320(blown).method_26215());
    }

    /**
     * J41: five blades high up make 250 FE/t in clear weather and 312.5 in rain; lower down the height scales the
     * rate; breaking blade 3 idles the two above it.
     */
    @Test
    void windTurbineRateFollowsBladesHeightAndWeather() {
        class_2338 base = new class_2338(20, 155, 0);
        WindTurbineBlockEntity high = turbine(base);
        for (int i = 1; i <= 5; i++) {
            assertEquals(i, play.world.method_8320(base.method_10086(i)).method_11654(TurbineBladeBlock.STACK));
        }
        play.tick(100);
        assertEquals(250F, high.rate());
        assertEquals(25_000, high.energy.energy);

        play.world.method_27910(0, 6_000, true, false);
        play.tick(1);
        assertEquals(312.5F, high.rate());
        play.world.method_27910(6_000, 0, false, false);

        WindTurbineBlockEntity low = turbine(new class_2338(40, 100, 0));
        play.tick(1);
        assertEquals(50F * 5 * 41 / 96, low.rate(), 0.01F);

        play.world.method_8651(base.method_10086(3), false, play.player);
        assertEquals(0, play.world.method_8320(base.method_10086(4)).method_11654(TurbineBladeBlock.STACK));
        assertEquals(0, play.world.method_8320(base.method_10086(5)).method_11654(TurbineBladeBlock.STACK));
        play.tick(20);
        assertEquals(2, high.blades());
    }

    private static WindTurbineBlockEntity turbine(class_2338 base) {
        play.place(base, Play.block("simplemachines:wind_turbine"), class_2350.field_11043);
        for (int i = 1; i <= 5; i++) {
            play.place(base.method_10086(i), Play.block("simplemachines:turbine_blade"), class_2350.field_11043);
        }
        return (WindTurbineBlockEntity) play.world.method_8321(base);
    }
}

package com.obvizo.simplemachines.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1113;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3999;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_5819;
import net.minecraft.class_811;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J75, J76: powered tools drawn from their model trees and predicates; spin, run sound and sparks. */
class ToolsTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    private static float top(class_1799 drill) {
        class_4597.Recording out = new class_4597.Recording();
        play.mc.method_1480().method_23178(drill, class_811.GUI, 0xF000F0, class_4608.field_21444, new class_4587(), out, play.mc.field_1687, 0);
        return out.vertices(class_4722.method_24076()).stream().map(class_4588.Vertex::y).max(Float::compare).orElseThrow();
    }

    /** J75: the drill's tree picks the diamond bit only with a diamond tip; the battery's model follows its charge bars. */
    @Test
    void toolModelTreesAndPredicates() {
        class_1799 drill = Play.item("simplemachines:electric_drill", 1);
        assertEquals(14 / 16f, top(drill), 1e-5);
        drill.method_57379(SimpleMachines.TOOL_TIP, "diamond");
        assertEquals(15 / 16f, top(drill), 1e-5);

        class_1799 battery = Play.item("simplemachines:battery", 1);
        battery.method_57379(SimpleMachines.ENERGY, BatteryBlockEntity.itemCapacity(battery) / 2);
        class_1087 model = play.mc.method_1480().getModel(battery, play.mc.field_1687, null, 0);
        assertEquals(SimpleMachines.id("item/battery_2"), model.method_4707(null, null, class_5819.method_43049(0)).get(0).method_35788().method_45851().method_45816());
    }

    /**
     * J75, J76: a charged drill throws dust off dirt; on stone it spins up in 9 ticks with its run sound and sparks,
     * the held drill drawn with its bit turned on some frames (plain while idle); released, it winds down.
     */
    @Test
    void drillSpinsUpPlaysAndWindsDown() {
        class_2338 pos = new class_2338(3, 0, 3);
        play.level().method_8652(pos, class_2246.field_10340.method_9564(), 3);
        class_1799 drill = Play.item("simplemachines:electric_drill", 1);
        drill.method_57379(SimpleMachines.ENERGY, 10_000);
        play.hold(drill);
        play.ticks(1);
        assertFalse(turned());
        class_2338 dirt = new class_2338(4, 0, 3);
        play.level().method_8652(dirt, class_2246.field_10566.method_9564(), 3);
        play.mc.field_1761.attackBlock(Play.hit(dirt, class_2350.field_11036, 0.5));
        play.ticks(2);
        assertFalse(play.mc.frame.vertices(class_3999.field_17827.layer).isEmpty());
        play.mc.field_1761.cancelBlockBreaking();
        play.mc.field_1761.attackBlock(Play.hit(pos, class_2350.field_11036, 0.5));
        boolean turned = false;
        for (int i = 0; i < 9; i++) {
            play.ticks(1);
            turned |= turned();
        }
        assertTrue(turned);
        assertEquals(1.0f, ToolEffects.speed(play.mc.field_1724, 1), 1e-5);
        assertEquals(1, running());
        assertFalse(play.mc.frame.vertices(class_3999.field_17828.layer).isEmpty());
        play.mc.field_1761.cancelBlockBreaking();
        play.ticks(10 + 8);
        assertEquals(0.5f, ToolEffects.speed(play.mc.field_1724, 1), 1e-5);
        play.ticks(8 + 1);
        assertEquals(0, ToolEffects.speed(play.mc.field_1724, 1));
        assertEquals(0, running());
        play.hold(class_1799.field_8037);
    }

    /** J76: another player digs stone with a charged drill on the server; here its drill spins with the run sound, then winds down. */
    @Test
    void otherPlayersDrillSpinsHere() {
        class_3222 digger = com.obvizo.simplemachines.Play.join(play.mc.server, "Digger");
        class_1799 drill = Play.item("simplemachines:electric_drill", 1);
        drill.method_57379(SimpleMachines.ENERGY, 10_000);
        digger.method_6122(class_1268.field_5808, drill);
        class_2338 pos = new class_2338(5, 0, 5);
        play.level().method_8652(pos, class_2246.field_10340.method_9564(), 3);
        digger.field_13974.method_14263(pos, class_2846.class_2847.field_12968, class_2350.field_11043, 320, 0);
        play.ticks(3);
        class_1297 seen = play.mc.field_1687.method_8469(digger.method_5628());
        assertTrue(ToolEffects.speed(seen, 1) > 0);
        assertEquals(1, running());
        digger.field_13974.method_14263(pos, class_2846.class_2847.field_12973, class_2350.field_11043, 320, 0);
        assertTrue(play.level().method_8320(pos).method_26215());
        play.ticks(10 + 16 + 1);
        assertEquals(0, ToolEffects.speed(seen, 1));
        assertEquals(0, running());
    }

    /** Whether the last frame drew the held drill's bit turned: its top corners off the bit's 7..9 px square. */
    private static boolean turned() {
        List<class_4588.Vertex> top = play.mc.frame.vertices(class_4722.method_24076()).stream().filter(v -> v.y() > 9f / 16).toList();
        assertFalse(top.isEmpty());
        return top.stream().anyMatch(v -> v.x() < 6.9f / 16);
    }

    private static long running() {
        return play.mc.method_1483().playing.stream().map(class_1113::id)
                .filter(SimpleMachines.id("item.electric_drill.run")::equals).count();
    }
}

package com.obvizo.simplemachines.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.gen.TurbineBladeBlock;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;
import com.obvizo.simplemachines.gen.WindTurbineBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_3612;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_811;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J70-J74: block entity and item renderers emit their quads, read from the client's copy of the level. */
class RenderersTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    private static class_4597.Recording render(class_2338 pos) {
        class_4597.Recording out = new class_4597.Recording();
        class_2586 be = play.mc.field_1687.method_8321(pos);
        assertTrue(play.mc.method_31975().render(be, 0, new class_4587(), out));
        return out;
    }

    /**
     * J70: a crusher with its east output on draws the worktop around its opening and one port plate; a tool stand
     * draws its loose frame as the body alone, and a loose tip as the bit alone above the body, which has no bit meanwhile.
     */
    @Test
    void worktopPortPlateAndToolStandAreDrawn() {
        class_2338 pos = new class_2338(0, 64, 4);
        play.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        play.hold(new class_1799(SimpleMachines.screwdriver));
        play.use(pos, class_2350.field_11034);
        List<class_4588.Vertex> v = render(pos).vertices(class_4722.method_24074());
        // Four plate pieces around the 4..12 opening, six faces each, and the east port plate.
        assertEquals((4 * 6 + 1) * 4, v.size());
        assertEquals(4, v.stream().filter(x -> Math.abs(x.x() - 15.55f / 16) < 1e-5).count());

        class_2338 stand = new class_2338(0, 64, 8);
        play.place(stand, SimpleMachines.toolStand);
        play.hold(Play.item("simplemachines:iron_tool_frame", 1));
        play.use(stand, class_2350.field_11036);
        assertEquals(6 * 4, render(stand).vertices(class_4722.method_24076()).size());
        for (String part : List.of("screwdriver", "drill_motor", "screwdriver", "diamond_drill_bit")) {
            play.hold(Play.item("simplemachines:" + part, 1));
            play.use(stand, class_2350.field_11036);
        }
        assertEquals(2 * 6 * 4, render(stand).vertices(class_4722.method_24076()).size());
        play.hold(class_1799.field_8037);
    }

    /** J71: a red-dyed cable with arms north and south draws the shell over its core and both arms. */
    @Test
    void dyedCableDrawsItsShell() {
        class_2338 pos = new class_2338(4, 64, 0);
        play.place(pos.method_10093(class_2350.field_11043), SimpleMachines.cable);
        play.place(pos, SimpleMachines.cable);
        play.place(pos.method_10093(class_2350.field_11035), SimpleMachines.cable);
        play.hold(Play.item("minecraft:red_dye", 1));
        play.use(pos, class_2350.field_11036);
        List<class_4588.Vertex> v = render(pos).vertices(class_4722.method_24074());
        assertEquals(3 * 6 * 4, v.size());
        int red = class_1767.RED.method_7787();
        // The top faces keep the full dye colour.
        assertTrue(v.stream().anyMatch(x -> x.argb() == (0xFF000000 | red)));
    }

    /** J71 rule: an undyed cable draws no shell, and an item pipe without filters nothing at all. */
    @Test
    void plainConduitsDrawNothing() {
        class_2338 pos = new class_2338(4, 64, 6);
        play.place(pos, SimpleMachines.cable);
        play.place(pos.method_10093(class_2350.field_11034), SimpleMachines.itemPipe);
        play.ticks(1);
        assertTrue(render(pos).buffers.values().stream().allMatch(b -> b.vertices().isEmpty()));
        assertTrue(render(pos.method_10093(class_2350.field_11034)).buffers.isEmpty());
    }

    /** J72: a quarry drilling on the server shows its head gliding and sinking on the client; drawn in the frames, it plays one drill loop. */
    @Test
    void quarryHeadAndDrillSound() {
        class_2338 pos = new class_2338(40, 64, 40);
        QuarryBlockEntity be = play.place(pos, SimpleMachines.MACHINES.get(Core.QUARRY));
        class_2350 facing = play.level().method_8320(pos).method_11654(MachineBlock.FACING);
        play.level().method_8652(pos.method_10079(facing, 3), SimpleMachines.landmark.method_9564(), 3);
        play.level().method_8652(pos.method_10079(facing.method_10170(), 3), SimpleMachines.landmark.method_9564(), 3);
        for (int x = 36; x <= 44; x++) for (int z = 36; z <= 44; z++) {
            play.level().method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        }
        play.ticks(1);
        QuarryBlockEntity client = (QuarryBlockEntity) play.mc.field_1687.method_8321(pos);
        double[] tip = null;
        for (int t = 0; t < 200 && (tip == null || !client.drillingAt(play.mc.field_1687.method_8510())); t++) {
            be.energy().energy = 100_000;
            play.ticks(1);
            tip = client.tip(play.mc.field_1687.method_8510());
        }
        assertTrue(client.drillingAt(play.mc.field_1687.method_8510()));
        // Above the centre of the block being cut, sinking into it.
        assertEquals(0.5, tip[0] - Math.floor(tip[0]), 1e-9);
        assertTrue(tip[1] < 64 && tip[1] > 63.5, "tip y " + tip[1]);
        play.ticks(1);
        assertEquals(1, play.mc.method_1483().playing.stream().filter(QuarrySound.class::isInstance).count());
    }

    /** J73: drawn each frame, the rotor eases to its target speed and turns; the nearest spinning turbine plays wind until it goes. */
    @Test
    void windTurbineSpinsAndSounds() {
        class_2338 pos = new class_2338(-6, 90, 0);
        play.place(pos, SimpleMachines.windTurbine);
        for (int i = 1; i <= 3; i++) {
            play.level().method_8652(pos.method_10086(i),
                    SimpleMachines.turbineBlade.method_9564().method_11657(TurbineBladeBlock.STACK, i), 3);
        }
        play.ticks(1);
        WindTurbineBlockEntity be = (WindTurbineBlockEntity) play.mc.field_1687.method_8321(pos);
        assertEquals(3, be.blades());
        assertTrue(be.targetSpeed() > 4);
        // The first frame snaps to the target speed without turning; the next, a tick later, turns by it.
        assertEquals(be.targetSpeed(), be.speed);
        assertEquals(0, be.angle);
        play.ticks(1);
        assertEquals(be.targetSpeed(), be.angle, 1e-3);
        var wind = play.mc.method_1483().playing.stream().filter(WindSound.class::isInstance).map(WindSound.class::cast).toList();
        assertEquals(1, wind.size());
        assertEquals(WindSound.volume(3), wind.get(0).volume());
        play.level().method_8650(pos, false);
        play.ticks(2);
        assertTrue(play.mc.method_1483().playing.stream().noneMatch(WindSound.class::isInstance));
    }

    /** J74: lava in a tank is drawn at full brightness up to its level; the tank item draws its block and fluid. */
    @Test
    void tankDrawsItsFluid() {
        class_2338 pos = new class_2338(8, 64, 8);
        play.place(pos, SimpleMachines.tank);
        play.hold(Play.item("minecraft:lava_bucket", 1));
        play.use(pos, class_2350.field_11036);
        List<class_4588.Vertex> fluid = render(pos).vertices(class_4722.method_24076());
        assertFalse(fluid.isEmpty());
        assertTrue(fluid.stream().allMatch(x -> x.light() == 0xF000F0));
        float top = TankRenderer.top(81_000) / 16;
        assertEquals(top, fluid.stream().map(class_4588.Vertex::y).max(Float::compare).orElseThrow(), 1e-4);

        class_1799 item = new class_1799(SimpleMachines.tank);
        item.method_57379(SimpleMachines.TANK, new TankContents(class_3612.field_15910, 648_000));
        class_4597.Recording out = new class_4597.Recording();
        play.mc.method_1480().method_23178(item, class_811.GUI, 0xF00000, class_4608.field_21444, new class_4587(), out, play.mc.field_1687, 0);
        assertEquals(6 * 4, out.vertices(class_4722.method_24074()).size());
        assertEquals(0.5f, out.vertices(class_4722.method_24076()).stream().map(class_4588.Vertex::y).max(Float::compare).orElseThrow(), 1e-4);
        play.hold(class_1799.field_8037);
    }
}

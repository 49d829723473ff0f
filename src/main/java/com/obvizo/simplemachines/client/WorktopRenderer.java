/*
 * Builds, for chassis and powered-machine block entities, a snapshot of what to draw and then
 * draws it: extractRenderState fills a State from the block state, the block entity and nearby
 * blocks, and submit turns that State into geometry through Submit and Quads. A chassis
 * contributes its facing, core, upgrade cards and, only at its final step, the worktop. A powered
 * machine contributes facing, core, worktop and a bitmask of side ports with per-side light. The
 * plate is split into rectangles around the core's opening, rotated to the block's facing, and
 * drawn again into the breaking layer while the block is being mined.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.ChassisBlock;
import com.obvizo.simplemachines.assembly.ChassisBlockEntity;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.assembly.Worktops;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.machine.Ported;
import com.obvizo.simplemachines.machine.PoweredMachineBlock;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;

import java.util.Arrays;

import net.minecraft.class_1047;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1088;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4583;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Draws a machine's worktop: a two-pixel plate at the top of the block in the material's
 * texture, with an opening cut out over the core. Also draws the side ports of powered
 * machines and the upgrade cards slotted into a chassis.
 */
public class WorktopRenderer<T extends class_2586 & Worktops.Holder> implements class_827<T> {
    /**
     * Opaque grey, 0xB8 (184 of 255) per colour channel, passed as the last argument to face() for
     * the plate's underside and the cards' back and edge faces.
     */
    private static final int SHADE = 0xFFB8B8B8;
    /**
     * Pixel coordinate of each port plate measured from its face's block edge; port() uses 0.45 on
     * the low side and 16 - 0.45 on the high side.
     */
    private static final float PORT_OUT = 0.45f;

    /** Everything submit needs, captured from the block entity and its surroundings. */
    public static class State extends Submit.State {
        net.minecraft.class_2350 facing = net.minecraft.class_2350.field_11043;
        com.obvizo.simplemachines.assembly.Core core = com.obvizo.simplemachines.assembly.Core.NONE;
        /**
         * An empty string means no plate; submit returns before looking up any sprite.
         */
        String worktop = "";
        boolean loose;
        int topLight;
        /**
         * Bitmask of Ported.bit values, one per side that gets a port plate.
         */
        int ports;
        // Light of the neighbour on each side that has a port.
        final int[] portLight = new int[6];
        // Upgrade cards in slot order.
        final com.obvizo.simplemachines.assembly.Upgrade[] cards =
                new com.obvizo.simplemachines.assembly.Upgrade[3];
        /**
         * Changed only for a chassis at step 4 or later; other blocks keep whatever value this
         * State already holds.
         */
        int slots = 2;
        /**
         * Index in cards of the loose card, or -1 when there is none.
         */
        int looseCard = -1;
    }

    public WorktopRenderer(class_5614.class_5615 ctx) {}

    public State createRenderState() { return new State(); }

    public void extractRenderState(T be, State s, float partialTick, class_243 camera,
                                   Submit.Crumbling breaking) {
        class_2680 state = be.method_11010();
        s.worktop = be.worktop();
        // Cleared on every extract so cards from an earlier call cannot linger.
        Arrays.fill(s.cards, null);
        s.looseCard = -1;
        if (state.method_26204() instanceof ChassisBlock && be instanceof ChassisBlockEntity chassis
                && state.method_11654(ChassisBlock.STEP) >= 4) {
            // Installed upgrades first, then the loose card in the next free slot.
            int i = 0;
            s.slots = com.obvizo.simplemachines.assembly.Upgrade.slots(state.method_11654(ChassisBlock.CORE));
            // Upgrades past the slot count are not shown; for example, with two slots a third
            // upgrade is skipped.
            for (var u : chassis.upgrades()) if (i < s.slots) s.cards[i++] = u;
            // The loose card goes into the first slot left empty, and only if one is left.
            if (chassis.loose() != null && i < s.slots) {
                s.looseCard = i;
                s.cards[i] = chassis.loose();
            }
        }
        if (state.method_26204() instanceof ChassisBlock) {
            s.facing = state.method_11654(ChassisBlock.FACING);
            s.core = state.method_11654(ChassisBlock.CORE);
            s.loose = true;
            // A chassis shows its worktop only at step 7; before that the plate is hidden, though
            // cards may already show from step 4.
            if (state.method_11654(ChassisBlock.STEP) != 7) s.worktop = "";
        } else if (state.method_26204() instanceof PoweredMachineBlock m) {
            s.facing = state.method_11654(MachineBlock.FACING);
            s.core = m.core();
            s.loose = false;
            ports(be, state, s);
        } else {
            s.worktop = "";
        }
        // Ports only exist on powered machines, so any other block has its mask cleared here.
        if (!(state.method_26204() instanceof PoweredMachineBlock)) s.ports = 0;
        // Light is sampled from the block above, where the plate's top face looks out; without a
        // level the light passed to the renderer is used.
        s.topLight = be.method_10997() == null ? s.lightCoords
                : RenderCompat.light(be.method_10997(), be.method_11016().method_10084());
    }

    public void submit(State s, class_4587 pose, Submit out, Object camera) {
        if (s.ports != 0) {
            class_1058 port = get(class_2960.method_60655(SimpleMachines.MODID, "block/port"));
            out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (p, vc) -> {
                for (class_2350 d : net.minecraft.class_2350.class_2353.field_11062) {
                    if ((s.ports & Ported.bit(d)) != 0) {
                        port(new Quads(p, vc, s.portLight[d.method_10146()], class_4608.field_21444), d, port);
                    }
                }
            });
        }
        // Cards fill slots from index 0, so an empty first slot means there are no cards at all.
        if (s.cards[0] != null) cards(s, pose, out);
        if (s.worktop.isEmpty()) return;
        class_1058 sprite = sprite(s.worktop);
        float[][] rects = rects(s.core);
        float lift = s.loose ? 1.5f : 0; // a worktop on a chassis sits 1.5 px higher
        pose.method_22903();
        // Translating to the block centre, rotating and translating back turns the plate about the
        // vertical axis through the middle of the block.
        pose.method_46416(0.5f, lift / 16f, 0.5f);
        // The angle is 180 minus the facing's value, so a facing whose value is 180 needs no
        // rotation and one of 90 turns the plate by 90 degrees.
        RenderCompat.rotate(pose, class_7833.field_40716.rotationDegrees(180 - s.facing.method_10144()));
        pose.method_46416(-0.5f, 0, -0.5f);
        out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(),
                (p, vc) -> draw(new Quads(p, vc, s.topLight, class_4608.field_21444), rects, sprite));
        // Breaking overlay on the worktop.
        if (s.breakProgress != null) {
            Submit.Crumbling c = s.breakProgress;
            // The same rectangles go again into the layer chosen by the break progress, wrapped
            // with the camera pose so the crack texture lands on the plate.
            out.submitCustomGeometry(pose, class_1088.field_21772.get(c.progress()),
                    (p, vc) -> draw(new Quads(p, new class_4583(vc, c.cameraPose(), 1f), s.topLight, class_4608.field_21444), rects, sprite));
        }
        pose.method_22909();
    }

    /** Upgrade cards standing upright inside the chassis, rotated with its facing; the loose
     *  card stands raised above the installed ones. */
    private static void cards(State s, class_4587 pose, Submit out) {
        pose.method_22903();
        pose.method_46416(0.5f, 0, 0.5f);
        RenderCompat.rotate(pose, class_7833.field_40716.rotationDegrees(180 - s.facing.method_10144()));
        pose.method_46416(-0.5f, 0, -0.5f);
        out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (p, vc) -> {
            Quads q = new Quads(p, vc, s.lightCoords, class_4608.field_21444);
            for (int i = 0; i < s.slots; i++) {
                if (s.cards[i] == null) continue;
                class_1058 tex = get(SimpleMachines.id("block/" + s.cards[i].id));
                // Four-slot-wide layout for more than two slots: slot 0 spans z 2.5 to 6, slot 1
                // spans 6.5 to 10, slot 2 spans 10.5 to 14. With two slots, z runs 4 to 7.5 and
                // 8.5 to 12.
                float z0 = s.slots > 2 ? 2.5f + 4 * i : i == 0 ? 4f : 8.5f, z1 = z0 + 3.5f, x0 = 2.25f, x1 = 3f;
                // Each card is 8 px tall; installed cards span y 3 to 11, while the loose card is
                // lifted to 6 to 14.
                float y0 = i == s.looseCard ? 6 : 3, y1 = y0 + 8;
                // Both broad faces use the middle columns 4 to 12 of the card texture over its
                // full height; the second one is drawn with SHADE.
                q.face(net.minecraft.class_2350.field_11034, x0, y0, z0, x1, y1, z1, tex, 4, 0, 12, 16);
                q.face(net.minecraft.class_2350.field_11039, x0, y0, z0, x1, y1, z1, tex, 4, 0, 12, 16, SHADE);
                for (var f : new net.minecraft.class_2350[]{ net.minecraft.class_2350.field_11036,
                        net.minecraft.class_2350.field_11033, net.minecraft.class_2350.field_11043,
                        net.minecraft.class_2350.field_11035 }) {
                    // The thin edges sample only the first one-pixel column of the texture.
                    q.face(f, x0, y0, z0, x1, y1, z1, tex, 0, 0, 1, 16, SHADE);
                }
            }
        });
        pose.method_22909();
    }

    /** Marks the sides that get a port plate: every side but the front that is an output
     *  or faces a pipe linked to an inventory. */
    private static void ports(class_2586 be, class_2680 state, State s) {
        // Reset before the null-level check so an unloaded block entity reports no ports.
        s.ports = 0;
        class_1937 level = be.method_10997();
        if (level == null) return;
        // Block entities that do not implement Ported contribute no output sides, so only pipes
        // can add ports for them.
        int outputs = be instanceof Ported p ? p.outputSides() : 0;
        class_2350 facing = state.method_11654(MachineBlock.FACING);
        for (class_2350 d : net.minecraft.class_2350.class_2353.field_11062) {
            if (d == facing) continue;
            class_2338 n = be.method_11016().method_10093(d);
            // A side gets a port if it is a configured output, or if the neighbour's pipe link,
            // looked at from the neighbour's side, reports an inventory.
            if ((outputs & Ported.bit(d)) != 0
                    || ItemPipeBlock.link(level.method_8320(n), d.method_10153()).inventory()) {
                s.ports |= Ported.bit(d);
                s.portLight[d.method_10146()] = RenderCompat.light(level, n);
            }
        }
    }

    private static void port(Quads q, class_2350 d, class_1058 sp) {
        // Each port is a 4x4 px plate in the middle of its side, from 6 to 10 on both axes.
        float lo = PORT_OUT, hi = 16 - PORT_OUT;
        switch (d) {
            case field_11043 -> q.face(net.minecraft.class_2350.field_11043, 6, 6, lo, 10, 10, lo, sp, 6, 6, 10, 10);
            case field_11035 -> q.face(net.minecraft.class_2350.field_11035, 6, 6, hi, 10, 10, hi, sp, 6, 6, 10, 10);
            case field_11039 -> q.face(net.minecraft.class_2350.field_11039, lo, 6, 6, lo, 10, 10, sp, 6, 6, 10, 10);
            case field_11034 -> q.face(net.minecraft.class_2350.field_11034, hi, 6, 6, hi, 10, 10, sp, 6, 6, 10, 10);
            // Directions outside the four handled cases draw nothing, even if their bit is set.
            default -> {}
        }
    }

    private static void draw(Quads q, float[][] rects, class_1058 sp) {
        for (float[] r : rects) {
            float a0 = r[0], b0 = r[1], a1 = r[2], b1 = r[3];
            // Top and bottom UVs equal the x and z positions, so the texture lines up across the
            // separate rectangles as if the plate were one piece.
            q.face(class_2350.field_11036, a0, 14f, b0, a1, 16f, b1, sp, a0, b0, a1, b1);
            q.face(class_2350.field_11033, a0, 14f, b0, a1, 16f, b1, sp, a0, b0, a1, b1, SHADE);
            // North and east faces flip their u range (16 - a1 to 16 - a0), and the sides use only
            // the top two texture rows to match the 2 px thickness.
            q.face(class_2350.field_11043, a0, 14f, b0, a1, 16f, b1, sp, 16 - a1, 0, 16 - a0, 2);
            q.face(class_2350.field_11035, a0, 14f, b0, a1, 16f, b1, sp, a0, 0, a1, 2);
            q.face(class_2350.field_11034, a0, 14f, b0, a1, 16f, b1, sp, 16 - b1, 0, 16 - b0, 2);
            q.face(class_2350.field_11039, a0, 14f, b0, a1, 16f, b1, sp, b0, 0, b1, 2);
        }
    }

    // The plate as rectangles around the core's opening.
    private static float[][] rects(Core core) {
        float[] hole = switch (core) {
            case FURNACE -> new float[]{5, 5, 11, 11};
            case ROLLING -> new float[]{4, 6, 12, 10};
            case CRUSHER -> new float[]{4, 4, 12, 12};
            case ALLOY, WATER -> new float[]{5, 5, 11, 11};
            case SAW -> new float[]{7, 3, 9, 13};
            case PAD -> new float[]{3, 3, 13, 13};
            default -> null; // no opening: one solid plate
        };
        // With the FURNACE hole {5, 5, 11, 11}, the four rectangles are {0, 0, 16, 5}, {0, 11, 16,
        // 16}, {0, 5, 5, 11} and {11, 5, 16, 11}.
        if (hole == null) return new float[][]{{0, 0, 16, 16}};
        return new float[][]{
            { 0, 0, 16, hole[1] }, { 0, hole[3], 16, 16 },
            { 0, hole[1], hole[0], hole[3] }, { hole[2], hole[1], 16, hole[3] },
        };
    }

    /** The worktop's sprite: "block/<path>" of its id, or, if that is missing and the path
     *  ends in "_worktop", the vanilla block texture of the material before that suffix. */
    public static class_1058 sprite(String worktop) {
        class_2960 id = class_2960.method_12829(worktop);
        // An id that does not parse falls back to the oak worktop.
        if (id == null) id = class_2960.method_60654("simplemachines:oak_worktop");
        class_1058 sp = get(id.method_45138("block/"));
        // Strips the 8-character suffix and looks the sprite up in the vanilla namespace whatever
        // the original namespace was; for example, "simplemachines:birch_worktop" tries
        // simplemachines:block/birch_worktop, then minecraft:block/birch.
        if (missing(sp) && id.method_12832().endsWith("_worktop")) {
            sp = get(class_2960.method_60656("block/"
                    + id.method_12832().substring(0, id.method_12832().length() - 8)));
        }
        return sp;
    }

    static class_1058 get(class_2960 id) {
        return class_310.method_1551().method_1549(class_1059.field_5275).apply(id);
    }

    private static boolean missing(class_1058 sp) {
        // The sprite counts as missing when its contents carry the missing-texture id, which is
        // what the atlas returns for an unknown id.
        return sp.method_45851().method_45816().equals(class_1047.method_4539());
    }

    // Runs the extract/submit pair from the direct render call.
    public void method_3569(T be, float partialTick, class_4587 pose, class_4597 buffers, int light, int overlay) {
        State s = createRenderState();
        // Seeds lightCoords so extractRenderState can fall back to it when the block entity has no
        // level.
        s.lightCoords = light;
        extractRenderState(be, s, partialTick, class_310.method_1551().field_1773.method_19418().method_19326(), null);
        submit(s, pose, new Submit(buffers), null);
    }
}

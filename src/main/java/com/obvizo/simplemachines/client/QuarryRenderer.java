package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;

import net.minecraft.class_1058;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

/**
 * The drill assembly: a beam running the length of the bore with a carriage sliding on it and a head lowering down the
 * shaft as it mines.
 */
public class QuarryRenderer extends WorktopRenderer<QuarryBlockEntity> {

    public static class QState extends State {
        boolean show;
        class_2350 facing = class_2350.field_11043;
        boolean alongX;
        // offsets in blocks from the machine's block origin
        float railFrom, railTo;     // beam span along the bore
        float tx, ty, tz;           // live drill tip
        float gantryY;              // beam height above the machine
        int railLight;
        int headLight;
    }

    public QuarryRenderer(class_5614.class_5615 context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new QState();
    }

    @Override
    public void extractRenderState(QuarryBlockEntity be, State state, float tickDelta, class_243 cameraPos, Submit.Crumbling crumbling) {
        super.extractRenderState(be, state, tickDelta, cameraPos, crumbling);
        QState s = (QState) state;
        class_1937 level = be.method_10997();

        // Cleared before any early return, so a machine without a world or a facing, or with its
        // head parked, draws nothing.
        s.show = false;
        if (level == null || !be.method_11010().method_28498(MachineBlock.FACING)) return;

        // The tip is sampled at world time plus the partial tick, so the head moves smoothly
        // between ticks. A null tip means the head is not out.
        double[] tip = be.tip(level.method_8510() + tickDelta);
        // Marked as seen before the null check, so the sound side hears of the machine even while
        // its head is parked.
        QuarrySound.seen(be);
        if (tip == null) return;

        class_2338 pos = be.method_11016();
        class_2350 facing = be.method_11010().method_11654(MachineBlock.FACING);
        int ox = pos.method_10263(), oy = pos.method_10264(), oz = pos.method_10260();

        s.show = true;
        s.facing = facing;
        s.alongX = facing.method_10166() == class_2350.class_2351.field_11048;
        // the beam spans from the machine to the far end of the bore
        class_2338 far = pos.method_10079(facing, be.length());
        // Taking min and max with 0 keeps railFrom at or below railTo whatever the facing. A
        // negative-facing bore of length 5 gives −5..0, a positive-facing one 0..5.
        s.railFrom = s.alongX ? Math.min(0, (far.method_10263() - pos.method_10263()))
                              : Math.min(0, (far.method_10260() - pos.method_10260()));
        s.railTo = s.alongX ? Math.max(0, (far.method_10263() - pos.method_10263()))
                            : Math.max(0, (far.method_10260() - pos.method_10260()));
        s.tx = (float) (tip[0] - ox);
        s.ty = (float) (tip[1] - oy);
        s.tz = (float) (tip[2] - oz);
        // The beam sits at a fixed two blocks above the machine.
        s.gantryY = 2f;
        // beam and carriage are lit from above the machine; the cutting head by the bore it is in
        s.railLight = RenderCompat.light(level, class_2338.method_49637(tip[0], pos.method_10264() + 3, tip[2]));
        // Sampled 0.6 above the tip, inside the block the head body occupies.
        s.headLight = RenderCompat.light(level, class_2338.method_49637(tip[0], tip[1] + 0.6, tip[2]));
    }

    @Override
    public void submit(State state, class_4587 pose, Submit collector, Object camera) {
        super.submit(state, pose, collector, camera);
        QState s = (QState) state;
        if (!s.show) return;

        class_1058 rail = get(tex("quarry_rail"));
        class_1058 steel = get(tex("quarry_post"));
        class_1058 carriage = get(tex("quarry_carriage"));
        class_1058 front = get(tex("quarry_head_front"));
        class_1058 bit = get(tex("quarry_bit_face"));

        collector.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (p, buf) -> {
            // one beam segment per block along the bore
            var beam = new Quads(p, buf, s.railLight, class_4608.field_21444);
            // From here on the units are pixels, 16 to a block: ry = (2 + 11/16) × 16 = 43.
            float ry = (s.gantryY + 11f / 16f) * 16f;
            float railThick = 6f;
            // Each segment runs from one block centre to the next. A span of −5..0 gives five
            // segments covering −4.5 to 0.5 blocks.
            for (int a = (int) s.railFrom; a < (int) s.railTo; a++) {
                float c0 = (a + 0.5f) * 16f;
                float c1 = c0 + 16f;
                if (s.alongX) {
                    // The beam crosses at the tip's z, so it follows the head sideways, 5 px wide.
                    float z = s.tz * 16f;
                    railX(beam, c0, ry, z - 2.5f, c1, ry + railThick, z + 2.5f, rail);
                }
                else {
                    float x = s.tx * 16f;
                    railZ(beam, x - 2.5f, ry, c0, x + 2.5f, ry + railThick, c1, rail);
                }
            }

            // gantry carriage sliding on the beam, directly over the head
            float cx = s.tx * 16f, cz = s.tz * 16f;
            // The carriage is 10 px square and reaches 2 px above and below the beam.
            box(beam, cx - 5, ry - 2, cz - 5, cx + 5, ry + railThick + 2, cz + 5, steel, carriage, steel);

            // head: depth column up into the carriage, the head body hanging off it, jaw under it, bit at the tip
            var head = new Quads(p, buf, s.headLight, class_4608.field_21444);
            float t = s.ty * 16f;
            // The column runs from the top of the head body (tip + 14 px) up to the carriage's
            // underside (ry − 2).
            box(head, cx - 1.25f, t + 14f, cz - 1.25f, cx + 1.25f, ry - 2, cz + 1.25f, steel, steel, steel);
            // Stacked upward from the tip: bit 0–4 px, jaw 4–8 px, body 8–14 px.
            head(head, cx - 5, t + 8f, cz - 5, cx + 5, t + 14f, cz + 5, steel, front, s.facing);
            box(head, cx - 3f, t + 4f, cz - 3f, cx + 3f, t + 8f, cz + 3f, bit, steel, bit);
            box(head, cx - 1.5f, t, cz - 1.5f, cx + 1.5f, t + 4f, cz + 1.5f, bit, bit, bit);
        });
    }

    private static class_2960 tex(String name) {
        return class_2960.method_60655(SimpleMachines.MODID, "block/" + name);
    }

    // a horizontal beam along X: top, bottom and the two long sides
    private static void railX(Quads q, float x0, float y0, float z0, float x1, float y1, float z1, class_1058 sp) {
        // The top and bottom take a 5 px band (v 5.5–10.5), matching the 5 px width. The sides
        // take 6 px (v 5–11), matching railThick.
        q.face(class_2350.field_11036, x0, y0, z0, x1, y1, z1, sp, 0, 5.5f, 16, 10.5f);
        q.face(class_2350.field_11033, x0, y0, z0, x1, y1, z1, sp, 0, 5.5f, 16, 10.5f);
        q.face(class_2350.field_11043, x0, y0, z0, x1, y1, z1, sp, 0, 5f, 16, 11f);
        q.face(class_2350.field_11035, x0, y0, z0, x1, y1, z1, sp, 0, 5f, 16, 11f);
    }

    // the same beam along Z
    private static void railZ(Quads q, float x0, float y0, float z0, float x1, float y1, float z1, class_1058 sp) {
        q.face(class_2350.field_11039, x0, y0, z0, x1, y1, z1, sp, 0, 5f, 16, 11f);
        q.face(class_2350.field_11034, x0, y0, z0, x1, y1, z1, sp, 0, 5f, 16, 11f);
        // top and bottom are turned a quarter so their texture runs along the beam
        turned(q, class_2350.field_11036, x0, y1, z0, x1, z1, sp);
        turned(q, class_2350.field_11033, x0, y0, z0, x1, z1, sp);
    }

    /**
     * Both matrices are copied into a new stack, so the rotation never reaches the caller's pose.
     */
    private static void turned(Quads q, class_2350 dir, float x0, float y, float z0, float x1, float z1, class_1058 sp) {
        class_4587 p = new class_4587();
        p.method_23760().method_23761().set(q.pose().method_23761());
        p.method_23760().method_23762().set(q.pose().method_23762());
        // rotate the cap's frame 90 degrees about Y by composing into the pose
        p.method_46416((x0 + x1) / 32f, y / 16f, (z0 + z1) / 32f);
        RenderCompat.rotate(p, class_7833.field_40716.rotationDegrees(90f));
        // Half-extents are swapped because after the quarter turn the local x runs along world z.
        float hw = (z1 - z0) / 2f, hd = (x1 - x0) / 2f;
        Quads cap = new Quads(p.method_23760(), q.vc(), q.light(), q.overlay());
        cap.face(dir, -hw, 0, -hd, hw, 0, hd, sp, 0, 5.5f, 16, 10.5f);
    }

    // an axis-aligned box, each face on a sub-rect of its texture. `side` wraps the four sides; top/bottom
    // take their own caps.
    private static void box(Quads q, float x0, float y0, float z0, float x1, float y1, float z1,
                            class_1058 side, class_1058 topTex, class_1058 bottomTex) {
        // each face takes a centred sub-rect of its sprite the size of the face, capped at a full block
        float w = Math.min(16f, x1 - x0), d = Math.min(16f, z1 - z0), h = Math.min(16f, y1 - y0);
        q.face(class_2350.field_11036, x0, y0, z0, x1, y1, z1, topTex, 8 - w / 2, 8 - d / 2, 8 + w / 2, 8 + d / 2);
        q.face(class_2350.field_11033, x0, y0, z0, x1, y1, z1, bottomTex, 8 - w / 2, 8 - d / 2, 8 + w / 2, 8 + d / 2);
        for (class_2350 side2 : class_2350.class_2353.field_11062) {
            // East and west faces span z, so they use the depth; north and south use the width.
            float across = side2.method_10166() == class_2350.class_2351.field_11048 ? d : w;
            q.face(side2, x0, y0, z0, x1, y1, z1, side, 8 - across / 2, 8 - h / 2, 8 + across / 2, 8 + h / 2);
        }
    }

    // the cutting head: steel body, with a textured front face so its orientation is readable
    private static void head(Quads q, float x0, float y0, float z0, float x1, float y1, float z1,
                             class_1058 steel, class_1058 front, class_2350 facing) {
        // Body faces use narrow bands of the steel sprite. Only the facing side gets the 10 × 6 px
        // front panel.
        q.face(class_2350.field_11036, x0, y0, z0, x1, y1, z1, steel, 6, 3, 9, 13);
        q.face(class_2350.field_11033, x0, y0, z0, x1, y1, z1, steel, 6, 3, 9, 13);
        for (class_2350 side : class_2350.class_2353.field_11062) {
            if (side == facing) {
                q.face(side, x0, y0, z0, x1, y1, z1, front, 3, 5.5f, 13, 11.5f);
            }
            else q.face(side, x0, y0, z0, x1, y1, z1, steel, 6, 5, 9, 11);
        }
    }

    @Override
    public boolean method_3563(QuarryBlockEntity be) {
        return true;
    }

    public int method_33893() {
        return 160;
    }

    public class_238 getRenderBoundingBox(QuarryBlockEntity be) {
        class_2338 center = be.method_11016();
        // 66 blocks either side of the machine. The +1 on the max corners includes the whole last
        // block.
        int radius = 2 * 33;
        // covers the bore around the machine, from the bottom of the world up to just above the gantry
        int floor = be.method_10997() == null ? center.method_10264() - 400 : be.method_10997().method_31607();
        return new class_238(center.method_10263() - radius, floor, center.method_10260() - radius,
                center.method_10263() + radius + 1, center.method_10264() + 4, center.method_10260() + radius + 1);
    }
}

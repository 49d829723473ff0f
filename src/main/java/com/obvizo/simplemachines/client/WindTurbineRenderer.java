package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.gen.TurbineBladeBlock;
import com.obvizo.simplemachines.gen.WindTurbineBlockEntity;

import net.minecraft.class_1058;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Draws a wind turbine from its base block: for every blade layer stacked on top, a post
 * and sixteen blade strips, each turned {@link #TWIST} degrees further than the last,
 * capped by a copper plate above the top layer.
 */
public class WindTurbineRenderer implements class_827<WindTurbineBlockEntity> {
    /**
     * Sixteen strips at 11.25° make 180°, so each layer turns half a revolution. The next layer
     * carries on from where the last one stopped.
     */
    public static final float TWIST = 11.25f;

    /** Blade layer count, rotor angle and per-layer light, captured for submit. */
    public static class State extends Submit.State {
        int blades;
        float angle;
        /**
         * Five entries, one for each layer the stack count in extractRenderState can reach.
         */
        final int[] light = new int[5];
    }

    public WindTurbineRenderer(class_5614.class_5615 ctx) {}

    public State createRenderState() { return new State(); }

    public void extractRenderState(WindTurbineBlockEntity be, State s, float partialTick,
                                   class_243 camera, Submit.Crumbling breaking) {
        class_1937 level = be.method_10997();
        // Reset first, so the early return leaves a state that submit draws nothing for.
        s.blades = 0;
        if (level == null) return;
        // The rotor only eases and turns while it is being rendered, because spin runs here.
        spin(be, level.method_8510() + (double) partialTick);
        WindSound.seen(be);
        class_2338 pos = be.method_11016();
        // Count the blade layers stacked in order above the base.
        int n = 0;
        while (n < 5) {
            class_2680 st = level.method_8320(pos.method_10086(n + 1));
            // The count stops at the first block that is not a blade or whose STACK is not n + 1.
            // A gap or misnumbered layer hides everything above it.
            if (!st.method_27852(SimpleMachines.turbineBlade)
                    || st.method_11654(TurbineBladeBlock.STACK) != n + 1) break;
            s.light[n] = RenderCompat.light(level, pos.method_10086(n + 1));
            n++;
        }
        s.blades = n;
        s.angle = be.angle;
    }

    /**
     * Eases the rotor speed toward {@code targetSpeed()} and advances the angle by the time
     * elapsed since the last frame.
     */
    static void spin(WindTurbineBlockEntity be, double time) {
        long now = (long) (time * 1000);
        // A negative lastFrame marks the first frame: snap to the target speed without turning.
        if (be.lastFrame < 0) { be.lastFrame = now; be.speed = be.targetSpeed(); return; }
        // Capped at 20, so a long pause does not make the rotor jump a large angle in one step.
        float dt = Math.min(20f, (now - be.lastFrame) / 1000f);
        if (dt <= 0) return; // clock stalled or went back: nothing to advance
        be.lastFrame = now;
        // Closes dt*0.08 of the gap. With dt 1 that is 8%; from dt 12.5 on it jumps straight to
        // the target.
        be.speed += (be.targetSpeed() - be.speed) * Math.min(1f, dt * 0.08f);
        // The easing alone never reaches zero exactly.
        if (be.speed < 0.02f && be.targetSpeed() == 0) be.speed = 0; // settle to rest
        be.angle = (be.angle + be.speed * dt) % 360f;
    }

    public void submit(State s, class_4587 pose, Submit out, Object camera) {
        // Also guards s.light[s.blades - 1] below, which would be index -1 with no layers.
        if (s.blades == 0) return;
        class_1058 blade = WorktopRenderer.get(SimpleMachines.id("block/wind_turbine_blade"));
        class_1058 post = WorktopRenderer.get(SimpleMachines.id("block/wind_turbine_post"));
        class_1058 bolt = WorktopRenderer.get(class_2960.method_60656("block/copper_block"));
        out.submitCustomGeometry(pose, RenderCompat.cutoutBlocks(), (p, vc) -> {
            for (int k = 0; k < s.blades; k++) {
                Quads layer = new Quads(p, vc, s.light[k], class_4608.field_21444);
                float y = 16 * (k + 1);
                // The post through the middle of the layer.
                box(layer, 7.5f, y, 7.5f, 8.5f, y + 16, 8.5f, post, 0, 16);
                // Sixteen one-pixel strips, each rotated a step further around the post.
                for (int j = 0; j < 16; j++) {
                    // A fresh stack with copied matrices, so one strip's rotation does not carry
                    // into the next.
                    class_4587 ps = new class_4587();
                    ps.method_23760().method_23761().set(p.method_23761());
                    ps.method_23760().method_23762().set(p.method_23762());
                    ps.method_46416(0.5f, 0, 0.5f);
                    RenderCompat.rotate(ps, class_7833.field_40716.rotationDegrees(s.angle + (k * 16 + j) * TWIST));
                    Quads q = new Quads(ps.method_23760(), vc, s.light[k], class_4608.field_21444);
                    // Strip j takes texture row 15 - j, so the bottom strip reads the bottom row
                    // of the sprite.
                    box(q, -7.5f, y + j, -1f, 7.5f, y + j + 1f, 1f, blade, 15 - j, 16 - j);
                }
            }
            // The cap above the top layer.
            Quads top = new Quads(p, vc, s.light[s.blades - 1], class_4608.field_21444);
            // Top of the last layer. The 5-pixel copper cap fills its top half pixel.
            float y = 16 * (s.blades + 1);
            box(top, 5.5f, y - 0.5f, 5.5f, 10.5f, y, 10.5f, bolt, 0, 0.5f);
        });
    }

    private static void box(Quads q, float x0, float y0, float z0, float x1, float y1, float z1,
                            class_1058 sp, float v0, float v1) {
        float w = x1 - x0, d = z1 - z0;
        // UVs are centred on 8, so a 1-wide post samples u 7.5–8.5.
        float u0 = 8 - w / 2, u1 = 8 + w / 2;
        q.face(class_2350.field_11036, x0, y0, z0, x1, y1, z1, sp, u0, 8 - d / 2, u1, 8 + d / 2);
        q.face(class_2350.field_11033, x0, y0, z0, x1, y1, z1, sp, u0, 8 - d / 2, u1, 8 + d / 2);
        q.face(class_2350.field_11043, x0, y0, z0, x1, y1, z1, sp, u0, v0, u1, v1);
        q.face(class_2350.field_11035, x0, y0, z0, x1, y1, z1, sp, u0, v0, u1, v1);
        q.face(class_2350.field_11034, x0, y0, z0, x1, y1, z1, sp, 8 - d / 2, v0, 8 + d / 2, v1);
        q.face(class_2350.field_11039, x0, y0, z0, x1, y1, z1, sp, 8 - d / 2, v0, 8 + d / 2, v1);
    }

    @Override public boolean method_3563(WindTurbineBlockEntity be) { return true; }
    public int method_33893() { return 96; }

    // Tall enough to hold the base and up to five blade layers.
    public class_238 getRenderBoundingBox(WindTurbineBlockEntity be) {
        class_2338 pos = be.method_11016();
        // Seven blocks tall, which covers the base and five layers.
        return new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 2 + 5, pos.method_10260() + 1);
    }

    // Runs the extract/submit pair from the direct render call.
    @Override
    public void method_3569(WindTurbineBlockEntity be, float partialTick, class_4587 pose, class_4597 buffers, int light, int overlay) {
        State s = createRenderState();
        s.lightCoords = light;
        extractRenderState(be, s, partialTick, class_310.method_1551().field_1773.method_19418().method_19326(), null);
        submit(s, pose, new Submit(buffers), null);
    }
}

package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.pipe.TankBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * The tank's fluid, drawn as a bevelled shell filling the block and cut off flat at the fill height.
 *
 * <p>Each face is found by starting from a large square on its plane and clipping it against every other plane,
 * the fill surface included.
 */
public class TankRenderer implements class_827<TankBlockEntity> {

    private static final float E = 2f;
    private static final float K = 4f;
    private static final float LO = 0.3f, HI = 15.7f;
    /** How far the bevels sit inside the block, in pixels. */
    private static final float INSET = 0.3f;

    /** The shell, as half-spaces {@code ax + by + cz <= d} in pixels from the block centre: six faces, twelve
     *  edge bevels and eight corner bevels. */
    private static final float[][] SHELL = shell();

    private static float[][] shell() {
        List<float[]> out = new ArrayList<>();
        // Faces sit 7.7 px from the centre, 0.3 px inside each block face, matching LO.
        float near = 7.7f;                              // distance of the faces from the centre
        float corner = 1f / (float) Math.sqrt(3);

        for (int axis = 0; axis < 3; axis++) {
            for (int sign = -1; sign <= 1; sign += 2) {
                float[] p = {0, 0, 0, near};
                p[axis] = sign;
                out.add(p);
            }
        }
        // edge bevels: 45-degree planes across each of the twelve edges
        float diag = 1f / (float) Math.sqrt(2);
        for (int a = 0; a < 3; a++) {
            for (int s1 = -1; s1 <= 1; s1 += 2) {
                for (int s2 = -1; s2 <= 1; s2 += 2) {
                    // 14 × (1/√2) − 0.3 ≈ 9.60, so each bevel cuts its edge where the two
                    // coordinates sum to 14 px, pulled in by INSET.
                    float[] p = {0, 0, 0, 14 * diag - INSET};
                    p[a] = s1 * diag;
                    // Pairing each axis with the next covers xy, yz and zx once. Four sign pairs
                    // each give twelve edges.
                    p[(a + 1) % 3] = s2 * diag;
                    out.add(p);
                }
            }
        }
        // corner bevels on the eight diagonals
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                for (int sz = -1; sz <= 1; sz += 2) {
                    // 20 / √3 − 0.3 ≈ 11.25, so each bevel cuts its corner where the three
                    // coordinates sum to 20 px, less INSET.
                    out.add(new float[]{sx * corner, sy * corner, sz * corner, (20 * corner - INSET)});
                }
            }
        }
        // 6 faces + 12 edges + 8 corners = 26 planes, every normal unit-length.
        return out.toArray(new float[0][]);
    }

    /** What the fluid needs to be drawn. */
    public static class State extends Submit.State {
        @Nullable class_1058 sprite;
        int tint;
        float top;
        boolean glow;
    }

    public TankRenderer(class_5614.class_5615 context) {
    }

    public State createRenderState() {
        return new State();
    }

    public void extractRenderState(TankBlockEntity be, State state, float tickDelta, class_243 cameraPos, Submit.Crumbling crumbling) {
        state.sprite = null;
        // An empty tank leaves sprite null, which submit takes as nothing to draw.
        if (be.amount() <= 0) return;
        class_3611 fluid = be.fluid();

        state.sprite = ConduitRenderer.fluidSprite(fluid);
        state.tint = class_310.method_1551().field_1687 == null ? 0xFFFFFFFF
                : ConduitRenderer.fluidTint(fluid, class_310.method_1551().field_1687, be.method_11016());
        state.top = top(be.amount());

        state.glow = fluid.method_15785().method_15759().method_26213() > 0;
    }

    public void submit(State state, class_4587 pose, Submit collector, Object camera) {
        if (state.sprite == null) return;
        submitFluid(pose, collector, state.sprite, state.tint, state.top, state.glow ? 0xF000F0 : state.lightCoords);
    }

    /** The fluid's surface height, in pixels from the bottom of the block. */
    public static float top(long amount) {
        // 1.296E6 gives 0.3 + 15.4 = 15.7, the inner top. Half that amount gives 8.0. Any non-zero
        // amount shows at least 0.55 px.
        return LO + Math.max(0.25f, 15.4f * amount / 1.296E6f);
    }

    /** Draws the fluid shell filled up to {@code top}. */
    public static void submitFluid(class_4587 pose, Submit collector,
                                   class_1058 sprite, int tint, float top, int light) {
        // A full tank's surface lies on the shell's top face, which draws it, so it gets no plane.
        float[][] planes = new float[SHELL.length + (top < HI ? 1 : 0)][];
        System.arraycopy(SHELL, 0, planes, 0, SHELL.length);
        // In centre coordinates the surface is y ≤ top − 8. As its own face it draws the flat cut.
        if (top < HI) planes[SHELL.length] = new float[]{0, 1, 0, top - 8};     // the surface: its outward normal is up

        collector.submitCustomGeometry(
                pose, RenderCompat.translucentBlocks(), (p, out) -> {
                    for (int f = 0; f < planes.length; f++) {
                        List<float[]> poly = face(planes, f);
                        // Planes clipped away entirely leave fewer than three points and are
                        // skipped, for example bevels above the fill.
                        if (poly.size() < 3) continue;

                        emit(p, out, planes[f], poly, sprite, tint, light);
                    }
                });
    }

    private static List<float[]> face(float[][] planes, int which) {
        float[] plane = planes[which];
        Vector3f n = new Vector3f(plane[0], plane[1], plane[2]);
        // The helper axis must not be parallel to the normal, or the cross product vanishes.
        // Corner normals have |y| ≈ 0.577, so they take the y axis.
        Vector3f uu = Math.abs(plane[1]) < 0.9f
                ? new Vector3f(0, 1, 0).cross(n).normalize()
                : new Vector3f(1, 0, 0).cross(n).normalize();
        Vector3f vv = new Vector3f(n).cross(uu);
        // With a unit normal this is the plane's point nearest the centre.
        Vector3f seed = new Vector3f(n).mul(plane[3]);

        List<float[]> poly = new ArrayList<>();
        // The square's half-size is 40 px, well beyond the shell's farthest point, about 13.9 px.
        float r = 5 * 8;            // a square big enough to cover the block, clipped down below
        for (float[] corner : new float[][]{{-1, -1}, {1, -1}, {1, 1}, {-1, 1}}) {
            poly.add(new float[]{seed.x + (uu.x * corner[0] + vv.x * corner[1]) * r,
                    seed.y + (uu.y * corner[0] + vv.y * corner[1]) * r,
                    seed.z + (uu.z * corner[0] + vv.z * corner[1]) * r});
        }

        // Sutherland–Hodgman clipping: keep the points inside each half-space and add a crossing
        // point on every edge that leaves or enters. Stops once fewer than three points remain.
        for (int other = 0; other < planes.length && poly.size() >= 3; other++) {
            if (other == which) continue;
            float[] half = planes[other];
            List<float[]> kept = new ArrayList<>();

            for (int i = 0; i < poly.size(); i++) {
                float[] x = poly.get(i);
                float[] y = poly.get((i + 1) % poly.size());
                float dx = x[0] * half[0] + x[1] * half[1] + x[2] * half[2] - half[3];
                float dy = y[0] * half[0] + y[1] * half[1] + y[2] * half[2] - half[3];

                if (dx <= 0) kept.add(x);
                if ((dx <= 0) != (dy <= 0)) {
                    // dx and dy differ in sign here, so the divisor is non-zero and t lies in
                    // 0..1.
                    float t = dx / (dx - dy);
                    kept.add(new float[]{x[0] + (y[0] - x[0]) * t, x[1] + (y[1] - x[1]) * t, x[2] + (y[2] - x[2]) * t});
                }
            }
            poly = kept;
        }
        return poly;
    }

    private static void emit(class_4587.class_4665 pose, class_4588 out,
                             float[] plane, List<float[]> poly,
                             class_1058 sprite, int tint, int light) {
        Vector3f nv = pose.method_56820(plane[0], plane[1], plane[2], new Vector3f());
        Matrix4f mat = pose.method_23761();
        float ax = Math.abs(plane[0]), ay = Math.abs(plane[1]), az = Math.abs(plane[2]);
        Vector3f point = new Vector3f();

        // A fan from the first point. The last point of each triangle is repeated so it fills a
        // four-vertex quad.
        for (int i = 1; i + 1 < poly.size(); i++) {
            for (float[] p : new float[][]{poly.get(0), poly.get(i), poly.get(i + 1), poly.get(i + 1)}) {
                float cx = p[0] + 8, cy = p[1] + 8, cz = p[2] + 8;     // back to block space
                float uu, vv;
                // Texture coordinates are projected along the normal's largest component, ties
                // going to y, then x. Side faces flip v so the sprite's top is at the block's top.
                if (ay >= ax && ay >= az) {
                    uu = cx;
                    vv = cz;
                } else if (ax >= az) {
                    uu = cz;
                    vv = 16 - cy;
                } else {
                    uu = cx;
                    vv = 16 - cy;
                }
                // Pixels to block units, then through the pose.
                mat.transformPosition(cx / 16, cy / 16, cz / 16, point);
                out.method_23919(point.x(), point.y(), point.z(), tint, sprite.method_4580(uu / 16), sprite.method_4570(vv / 16),
                        class_4608.field_21444, light, nv.x(), nv.y(), nv.z());
            }
        }
    }

    @Override
    public void method_3569(TankBlockEntity entity, float partialTick, class_4587 pose,
                            class_4597 buffers, int packedLight, int packedOverlay) {
        // A fresh state is built per call, and both phases run at once with no crumbling.
        State state = createRenderState();
        state.lightCoords = packedLight;
        extractRenderState(entity, state, partialTick, class_310.method_1551().field_1773.method_19418().method_19326(), null);
        submit(state, pose, new Submit(buffers), null);
    }
}

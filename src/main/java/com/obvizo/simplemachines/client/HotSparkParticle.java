package com.obvizo.simplemachines.client;

import net.minecraft.class_2338;
import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_707;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Small hot spark: a short glowing streak that carries its launch velocity, pulled down by
 *  gravity, bouncing off walls and the floor, and shrinking as it ages. The default palette
 *  cools from orange-white through orange to dull red; the "white" variant goes from white to
 *  a pale yellow instead. */
public class HotSparkParticle extends class_4003 {

    private static final int MAX_SEGMENTS = 14; // cap on the streak's segments (bounds the loop)

    private final boolean white;
    private int bounces;
    private final double x0, y0, z0; // where the spark was thrown from, to bound the streak length

    HotSparkParticle(class_638 level, double x, double y, double z,
                     double xd, double yd, double zd, class_4002 sprite, boolean white) {
        super(level, x, y, z);
        this.method_18140(sprite);
        this.white = white;
        this.x0 = x;
        this.y0 = y;
        this.z0 = z;
        this.field_3852 = xd;     // carry the launch velocity (the spray direction)
        this.field_3869 = yd;
        this.field_3850 = zd;
        this.field_3862 = false;  // collisions are handled by hand in method_3070
        this.field_3844 = 0.9F;   // gravity strength
        this.field_3847 = 14 + this.field_3840.method_43048(14); // ~0.7–1.4 s
        // Base quad size; method_18132 shrinks it as the spark ages.
        this.field_17867 = 0.035F + this.field_3840.method_43057() * 0.03F;
        // About one spark in three skips off the floor once or twice before settling.
        this.bounces = this.field_3840.method_43048(3) == 0 ? 1 + this.field_3840.method_43048(2) : 0;
        // Set the colour now so the first frame already shows the fresh palette.
        colour();
    }

    @Override
    public void method_3070() {
        // Save the current position before moving. The streak render interpolates from these saved
        // fields to the new ones by partialTick, so skipping this makes the tail jump.
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        // The post-increment compares the old field_3866, so with field_3847 = 14 the spark moves
        // on 14 calls and is removed on the 15th.
        if (this.field_3866++ >= this.field_3847) {
            method_3085(); // cooled out
            return;
        }
        // With field_3844 = 0.9, each tick takes 0.036 off the vertical speed.
        this.field_3869 -= 0.04 * this.field_3844; // gravity pulls it down
        double nx = this.field_3874 + this.field_3852;
        double ny = this.field_3854 + this.field_3869;
        double nz = this.field_3871 + this.field_3850;
        // Bounce off a solid wall first (so sparks don't fly out of the block)…
        if (solid(nx, this.field_3854, nz)) {
            this.field_3852 *= -0.3;
            this.field_3850 *= -0.3;
            nx = this.field_3874;
            nz = this.field_3871;
        }
        // … then bounce off the floor: downward sparks settle if they've slowed, and skip off fast.
        if (this.field_3869 < 0 && solid(nx, ny, nz)) {
            // bounces drops on every floor contact, even when the speed test then fails, so a slow
            // landing still uses up a bounce. Example: hitting at -0.1 sends it back up at 0.045.
            if (this.bounces-- > 0 && this.field_3869 < -0.03) {
                this.field_3869 = -this.field_3869 * 0.45;
                this.field_3852 *= 0.6;
                this.field_3850 *= 0.6;
            } else {
                this.field_3852 *= 0.3;
                this.field_3850 *= 0.3;
                this.field_3869 = 0;
            }
            // Keep the current height so the spark never sinks into the floor block.
            ny = this.field_3854;
        }
        method_3063(nx, ny, nz); // fly along the launch direction
        // Drag is applied after the move. Vertical speed decays more slowly, so falls stay fast.
        this.field_3852 *= 0.96; // air drag
        this.field_3869 *= 0.98;
        this.field_3850 *= 0.96;
        colour();
    }

    private boolean solid(double x, double y, double z) {
        net.minecraft.class_2338 pos = net.minecraft.class_2338.method_49637(x, y, z);
        return !this.field_3851.method_8320(pos).method_26220(this.field_3851, pos).method_1110();
    }

    private void colour() {
        // Life fraction, clamped to 0–1 even at the final tick.
        float t = net.minecraft.class_3532.method_15363((float) this.field_3866 / (float) this.field_3847, 0, 1);
        if (this.white) {
            // White → pale yellow as it cools.
            this.method_3084(1.0F,
                    net.minecraft.class_3532.method_16439(t, 1.0F, 0.9F),
                    net.minecraft.class_3532.method_16439(t, 1.0F, 0.6F));
            return;
        }
        // Two stages: the first 35% of life, then the remaining 65%. Example: t = 0.5 gives k ≈
        // 0.23 in the second stage.
        if (t < 0.35F) {
            float k = t / 0.35F; // orange-white → orange
            this.method_3084(1.0F,
                    net.minecraft.class_3532.method_16439(k, 0.95F, 0.62F),
                    net.minecraft.class_3532.method_16439(k, 0.55F, 0.12F));
        } else {
            float k = (t - 0.35F) / 0.65F; // orange → dull red
            this.method_3084(net.minecraft.class_3532.method_16439(k, 1.0F, 0.75F),
                    net.minecraft.class_3532.method_16439(k, 0.62F, 0.22F),
                    net.minecraft.class_3532.method_16439(k, 0.12F, 0.04F));
        }
    }

    @Override
    public float method_18132(float partialTick) {
        // Full size when fresh, shrinking to half over its lifetime.
        float t = (this.field_3866 + partialTick) / (float) this.field_3847;
        return this.field_17867 * (1.0F - 0.5F * net.minecraft.class_3532.method_15363(t, 0, 1));
    }

    @Override // a chain of billboarded quads along the motion axis
    protected void method_60374(class_4588 state, org.joml.Quaternionf rotation, float x, float y, float z, float partialTick) {
        float size = this.method_18132(partialTick);
        // Streak: a band drawn from the head back along the velocity toward the tail.
        float dx = (float) -this.field_3852 * 2.6F;
        float dy = (float) -this.field_3869 * 2.6F;
        float dz = (float) -this.field_3850 * 2.6F;
        // Cap the tail to the distance it's actually flown since the throw, so it never reaches
        // back past the launch point.
        float l = net.minecraft.class_3532.method_15355(dx * dx + dy * dy + dz * dz);
        double flownDx = net.minecraft.class_3532.method_16436(partialTick, this.field_3858, this.field_3874) - this.x0;
        double flownDy = net.minecraft.class_3532.method_16436(partialTick, this.field_3838, this.field_3854) - this.y0;
        double flownDz = net.minecraft.class_3532.method_16436(partialTick, this.field_3856, this.field_3871) - this.z0;
        float flown = (float) Math.sqrt(flownDx * flownDx + flownDy * flownDy + flownDz * flownDz);
        // The l > 0 check avoids dividing by zero for a still spark. At launch flown is 0, so the
        // streak collapses to a single quad at the head.
        if (l > flown && l > 0) {
            float scale = flown / l;
            dx *= scale;
            dy *= scale;
            dz *= scale;
            l = flown;
        }
        // Segments are spaced about 0.6 of the quad size apart. Example: l = 0.3 and size = 0.05
        // gives 11, and anything above 14 is capped.
        int n = Math.min(MAX_SEGMENTS, 1 + (int) (l / (size * 0.6F))); // fewer segments as it shortens
        int light = this.method_3068(partialTick);
        for (int i = 0; i < n; i++) {
            // A single segment would divide by zero here, so it sits at u = 0.
            float u = n == 1 ? 0 : (float) i / (float) (n - 1); // 0 = head … 1 = tail
            float taper = 1.0F - 0.55F * u;   // thins toward the tail
            float r = this.field_3861 * (1.0F - 0.15F * u);
            float g = this.field_3842 * (1.0F - (white ? 0.08F : 0.45F) * u);
            float b = this.field_3859 * (1.0F - (white ? 0.2F : 0.6F) * u);
            float cx = x + dx * u, cy = y + dy * u, cz = z + dz * u;
            float sz = size * taper;
            vertex(state, rotation, cx, cy, cz, 1, -1, sz, this.method_18134(), this.method_18136(), r, g, b, light);
            vertex(state, rotation, cx, cy, cz, 1, 1, sz, this.method_18134(), this.method_18135(), r, g, b, light);
            vertex(state, rotation, cx, cy, cz, -1, 1, sz, this.method_18133(), this.method_18135(), r, g, b, light);
            vertex(state, rotation, cx, cy, cz, -1, -1, sz, this.method_18133(), this.method_18136(), r, g, b, light);
        }
    }

    private void vertex(class_4588 out, org.joml.Quaternionf q, float x, float y, float z,
                        float dx, float dy, float size, float u, float v, float r, float g, float b, int light) {
        // The corner offsets of ±1 are rotated by q into the camera-facing plane and scaled by
        // size, so each quad is 2 × size across.
        org.joml.Vector3f p = new org.joml.Vector3f(dx, dy, 0).rotate(q).mul(size).add(x, y, z);
        out.method_22912(p.x(), p.y(), p.z())
                .method_22913(u, v)
                .method_22915(r, g, b, this.field_3841)
                .method_60803(light);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828;
    }

    @Override // full brightness — a glowing spark
    public int method_3068(float partialTick) {
        return 0xF000F0;
    }

    public static class_707<class_2400> provider(class_4002 sprites) {
        // The first lambda argument is unused. false selects the orange-to-red palette.
        return (t, l, x, y, z, dx, dy, dz) -> new HotSparkParticle(l, x, y, z, dx, dy, dz, sprites, false);
    }

    /** The white variant: white cooling to pale yellow. */
    public static class_707<class_2400> whiteProvider(class_4002 sprites) {
        return (t, l, x, y, z, dx, dy, dz) -> new HotSparkParticle(l, x, y, z, dx, dy, dz, sprites, true);
    }
}

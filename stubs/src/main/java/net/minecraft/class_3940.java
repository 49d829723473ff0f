/*
 * A particle drawn as a square quad around its interpolated position relative to the camera; this
 * stub builds the quad with an identity rotation, so it is not turned toward the camera as
 * Minecraft's billboard particles are.
 */
package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft 1.21.1's BillboardParticle (intermediary class_3940): a camera-facing quad. */
public abstract class class_3940 extends class_703 {
    /** scale */
    protected float field_17867;

    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        this.field_17867 = 0.1F * (field_3840.method_43057() * 0.5F + 0.5F) * 2.0F;
    }

    /** getSize */
    public float method_18132(float tickDelta) {
        return field_17867;
    }

    /** getMinU */
    protected abstract float method_18133();

    /** getMaxU */
    protected abstract float method_18134();

    /** getMinV */
    protected abstract float method_18135();

    /** getMaxV */
    protected abstract float method_18136();

    @Override
    public class_703 method_3087(float scale) {
        field_17867 *= scale;
        return super.method_3087(scale);
    }

    @Override
    public void buildGeometry(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 c = camera.method_19326();
        method_60374(vertexConsumer, new Quaternionf(),
                (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - c.field_1352),
                (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - c.field_1351),
                (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - c.field_1350), tickDelta);
    }

    /** One quad of getSize around (x, y, z), turned by the rotation. */
    protected void method_60374(class_4588 vertexConsumer, Quaternionf rotation, float x, float y, float z, float tickDelta) {
        float size = method_18132(tickDelta);
        int light = method_3068(tickDelta);
        float[][] corners = {{1, -1, method_18134(), method_18136()}, {1, 1, method_18134(), method_18135()},
                {-1, 1, method_18133(), method_18135()}, {-1, -1, method_18133(), method_18136()}};
        for (float[] k : corners) {
            var p = new org.joml.Vector3f(k[0], k[1], 0).rotate(rotation).mul(size).add(x, y, z);
            vertexConsumer.method_22912(p.x, p.y, p.z).method_22913(k[2], k[3])
                    .method_22915(field_3861, field_3842, field_3859, field_3841).method_60803(light);
        }
    }
}

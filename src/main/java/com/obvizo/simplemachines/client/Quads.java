package com.obvizo.simplemachines.client;

import org.joml.Vector3f;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * Emits single faces of axis-aligned boxes given in pixels (sixteenths of a block) in the pose's
 * frame, with block-model UV conventions, into a vertex consumer.
 */
public record Quads(class_4587.class_4665 pose, class_4588 vc, int light, int overlay) {

    /** The box's face toward {@code dir}, in opaque white. */
    public void face(class_2350 dir, float x0, float y0, float z0, float x1, float y1, float z1,
                     class_1058 sprite, float u0, float v0, float u1, float v1) {
        face(dir, x0, y0, z0, x1, y1, z1, sprite, u0, v0, u1, v1, 0xFFFFFFFF);
    }

    /**
     * The box's face toward {@code dir}: down at y0, up at y1, north at z0, south at z1, west at
     * x0, east at x1. (u0, v0) is the texture's top left seen from outside; the four vertices run
     * counter-clockwise from there.
     */
    public void face(class_2350 dir, float x0, float y0, float z0, float x1, float y1, float z1,
                     class_1058 sprite, float u0, float v0, float u1, float v1, int argb) {
        float[][] c = switch (dir) {
            case field_11033 -> new float[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case field_11036 -> new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case field_11043 -> new float[][]{{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case field_11035 -> new float[][]{{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case field_11039 -> new float[][]{{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case field_11034 -> new float[][]{{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
        float[][] uv = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        Vector3f n = pose.method_56820(dir.method_10148(), dir.method_10164(), dir.method_10165(), new Vector3f());
        Vector3f p = new Vector3f();
        for (int i = 0; i < 4; i++) {
            pose.method_23761().transformPosition(c[i][0] / 16f, c[i][1] / 16f, c[i][2] / 16f, p);
            vc.method_23919(p.x(), p.y(), p.z(), argb, sprite.method_4580(uv[i][0] / 16f),
                    sprite.method_4570(uv[i][1] / 16f), overlay, light, n.x(), n.y(), n.z());
        }
    }
}

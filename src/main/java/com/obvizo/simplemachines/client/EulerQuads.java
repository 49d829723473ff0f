package com.obvizo.simplemachines.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvizo.simplemachines.SimpleMachines;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_777;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Rotates baked quads by Euler angles read from {@code euler_rotations.json}.
 *
 * <p>Each entry is keyed by a quad's tint index and holds six numbers: the X, Y and Z angles in degrees
 * (composed as ZYX) and the pivot in pixels. Matching quads are rotated about the pivot, their packed
 * normals and facing updated, and their tint index cleared. Quads without an entry pass through.
 */
public final class EulerQuads {

    /**
     * The map is replaced whole and never mutated, so readers see either the old table or the new
     * one.
     */
    private static Map<Integer, float[]> table = Map.of();

    /** (Re)parses the rotation table from the mod's resources. */
    public static void load(class_3300 resources) {
        // An error stops parsing but keeps the entries read before it. A missing file leaves the
        // table empty.
        Map<Integer, float[]> loaded = new HashMap<>();
        resources.method_14486(SimpleMachines.id("euler_rotations.json")).ifPresent(resource -> {
            try (Reader reader = resource.method_43039()) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    // Keys must parse as integers, and each array needs at least six numbers.
                    // Otherwise the load stops at that entry.
                    JsonArray numbers = entry.getValue().getAsJsonArray();
                    float[] e = new float[6];
                    for (int i = 0; i < 6; i++) {
                        e[i] = numbers.get(i).getAsFloat();
                    }
                    loaded.put(Integer.parseInt(entry.getKey()), e);
                }
            } catch (Exception ignored) {
                // A broken table must not take model loading with it.
            }
        });
        table = loaded;
    }

    /** Corrects the general and every per-face quad list of a baked model. */
    public static class_1087 fix(class_1087 model) {
        // With an empty table, models are returned untouched without fetching any quads.
        if (table.isEmpty() || model == null) {
            return model;
        }
        // A fixed seed makes the quad fetch deterministic.
        class_5819 random = class_5819.method_43049(42L);
        fix(model.method_4707(null, null, random));
        for (class_2350 direction : class_2350.values()) {
            fix(model.method_4707(null, direction, random));
        }
        return model;
    }

    private static void fix(List<class_777> quads) {
        for (int i = 0; i < quads.size(); i++) {
            class_777 quad = quads.get(i);
            // Rotated quads carry tint index -1, so a later pass skips them unless the table has a
            // -1 entry.
            float[] e = table.get(quad.method_3359());
            if (e == null) {
                continue;
            }
            try {
                // An immutable list throws on the first matching quad, so that list is left with
                // no changes.
                quads.set(i, rotate(quad, e));
            } catch (UnsupportedOperationException e2) {
                // An immutable list is left as it is.
                return;
            }
        }
    }

    private static class_777 rotate(class_777 quad, float[] e) {
        // This is π/180, for converting degrees to radians.
        final float deg = 0.017453292F;
        Matrix4f rotation = new Matrix4f()
                .rotationZYX(e[2] * deg, e[1] * deg, e[0] * deg);
        // Pixels are converted to block units: 8 becomes 0.5.
        Vector3f pivot = new Vector3f(e[3], e[4], e[5]).div(16f);

        // The copy leaves the source quad's vertex data unchanged.
        int[] data = quad.method_3357().clone();
        // A quad has four vertices, each starting with its x, y and z as float bits.
        int stride = data.length / 4;
        Vector3f p = new Vector3f();
        for (int i = 0; i < 4; i++) {
            int o = i * stride;
            p.set(Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]), Float.intBitsToFloat(data[o + 2])).sub(pivot);
            rotation.transformPosition(p).add(pivot);
            data[o] = Float.floatToRawIntBits(p.x);
            data[o + 1] = Float.floatToRawIntBits(p.y);
            data[o + 2] = Float.floatToRawIntBits(p.z);
        }
        // Keep the packed normal coherent (light comes off it) — rotated by the same rotation.
        class_2350 face = quad.method_3358();
        Vector3f n = new Vector3f(face.method_23955());
        rotation.transformDirection(n);
        // The packed normal is int 7 of each vertex. The top byte is kept, and each axis is stored
        // as a signed byte scaled by 127, so -1 becomes 0x81.
        if (stride >= 8) {
            int packed = data[7] & 0xFF000000;
            packed |= ((int) (n.x * 127) & 0xFF);
            packed |= ((int) (n.y * 127) & 0xFF) << 8;
            packed |= ((int) (n.z * 127) & 0xFF) << 16;
            for (int i = 0; i < 4; i++) {
                data[i * stride + 7] = packed;
            }
        }
        // The new facing is the direction nearest the rotated normal.
        class_2350 newFace = class_2350.method_10147(n.x, n.y, n.z);
        return new class_777(data, -1, newFace, quad.method_35788(), quad.method_24874());
    }
}

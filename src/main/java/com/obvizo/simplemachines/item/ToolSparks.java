/*
 * Picks and emits spark particles for a powered tool digging a block and for a quarry drill. kind
 * decides from the tool's charge and the block whether there are sparks at all and in which style,
 * count says how many, particle maps the style to a particle, and contact and spray give the start
 * point and each velocity. broadcast chains these for every other nearby player while the miner is
 * digging, and quarry does the same for a fixed point above a drill. The reflective flag lookup
 * runs once, and its result is kept in two static fields shared by every call.
 */
package com.obvizo.simplemachines.item;

import com.mojang.logging.LogUtils;
import com.obvizo.simplemachines.SimpleMachines;

import java.lang.reflect.Field;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/** Spark particles for powered tools and the quarry. */
public final class ToolSparks {
    /** Reflective handle on the interaction manager's private digging flag. */
    private static Field destroying;

    /**
     * Set on the first lookup, so a failed lookup is not retried and destroying stays null from
     * then on.
     */
    private static boolean looked;

    /**
     * NONE means no particles; WHITE marks a block the tool refuses, HOT a block in the first tag
     * but not the second, DUST anything else.
     */
    public enum Kind { NONE, DUST, HOT, WHITE }

    private ToolSparks() {}

    /**
     * An unpowered tool gives NONE before refusal is even checked.
     */
    public static Kind kind(PoweredToolItem tool, class_1799 stack, class_2680 state) {
        if (!PoweredToolItem.powered(stack)) {
            return Kind.NONE;
        }
        boolean refused = tool.refuses(stack, state);
        // A refused block digs at speed 0, so refusal is excluded here; only a block the tool does
        // not refuse and digs at hand speed or slower gives NONE.
        if (!refused && tool.method_58404(stack, state) <= 1.0f) {
            return Kind.NONE;
        }
        if (refused) {
            return Kind.WHITE;
        }
        return state.method_26164(class_3481.field_33715)
                        && !state.method_26164(class_3481.field_33716)
                ? Kind.HOT
                : Kind.DUST;
    }

    /** Remote viewers get fewer particles than the local player. */
    public static int count(Kind kind, boolean remote) {
        // The switch names every Kind, so a new constant needs a case here; both callers ask for
        // the remote count.
        return switch (kind) {
            case NONE -> 0;
            case DUST -> remote ? 3 : 4;
            case HOT -> remote ? 10 : 16;
            case WHITE -> remote ? 14 : 22;
        };
    }

    public static class_2394 particle(Kind kind, class_2680 state) {
        // Only DUST builds a particle from the dug block's state; the two spark styles are shared
        // constants.
        return kind == Kind.WHITE
                ? SimpleMachines.WHITE_SPARK
                : kind == Kind.HOT
                        ? SimpleMachines.HOT_SPARK
                        : new class_2388(class_2398.field_11217, state);
    }

    /** The spark origin: the hit point nudged out of the face and back toward the eye. */
    public static class_243 contact(class_3965 hit, class_243 eye) {
        // Worked case: face normal (0,1,0) with the eye straight above gives back (0,1,0), so the
        // origin rises 0.06 + 0.08 = 0.14 above the hit point.
        class_2350 face = hit.method_17780();
        class_243 point = hit.method_17784();
        class_243 back = eye.method_1020(point).method_1029();
        double out = 0.06;
        double in = 0.08;
        return point.method_1031(
                face.method_10148() * out + back.field_1352 * in,
                face.method_10164() * out + back.field_1351 * in,
                face.method_10165() * out + back.field_1350 * in);
    }

    /** A particle velocity: dust puffs out of the face, sparks glance off along the reflected look. */
    public static class_243 spray(class_5819 random, class_2350 face, class_243 look, Kind kind) {
        class_243 normal = new class_243(
                face.method_10148(), face.method_10164(), face.method_10165());
        // Mirrors look across the face as look − 2(look·n)n; looking along (0,-1,0) onto a (0,1,0)
        // face reflects to (0,1,0).
        class_243 reflected = look.method_1020(normal.method_1021(2.0 * look.method_1026(normal)));
        // The tangent must not be parallel to the normal or the cross product below would be zero,
        // so faces on the field_11052 axis take the x axis instead.
        class_243 tangent = face.method_10166() == class_2350.class_2351.field_11052
                ? new class_243(1.0, 0.0, 0.0)
                : new class_243(0.0, 1.0, 0.0);
        // Perpendicular to both normal and tangent, completing a frame on the face for the random
        // spread.
        class_243 binormal = normal.method_1036(tangent);

        // Dust drifts 0.15 out of the face with up to ±0.125 along each in-face axis.
        if (kind == Kind.DUST) {
            return normal.method_1021(0.15)
                    .method_1019(tangent.method_1021((random.method_43058() - 0.5) * 0.25))
                    .method_1019(binormal.method_1021((random.method_43058() - 0.5) * 0.25));
        }
        // Sparks start along the reflection at 0.03 to 0.08, lean 0.04 outward, scatter up to
        // ±0.18 each way, are scaled by 1.6 to 3.0, then get an unscaled upward push of 0.05 to
        // 0.11.
        double reflectionSpeed = 1.6 + random.method_43058() * 1.4;
        return reflected.method_1021(0.03 + random.method_43058() * 0.05)
                .method_1019(normal.method_1021(0.04))
                .method_1019(tangent.method_1021((random.method_43058() - 0.5) * 0.36))
                .method_1019(binormal.method_1021((random.method_43058() - 0.5) * 0.36))
                .method_1021(reflectionSpeed)
                .method_1031(0.0, 0.05 + random.method_43058() * 0.06, 0.0);
    }

    /** Called from {@link PoweredToolItem#method_7888}; returns quietly for non-digging states. */
    public static void broadcast(
            PoweredToolItem tool, class_1799 stack, class_3218 level, class_3222 miner) {
        // The miner never gets these particles, so a lone player returns at once; an off or
        // unreadable digging flag also returns.
        if (level.method_18456().size() < 2 || !destroying(miner.field_13974)) {
            return;
        }
        // Only a ray hit on a block goes on; a miss or an entity ends it.
        class_239 picked = miner.method_5745(
                miner.method_55754(), 1.0f, false);
        if (!(picked instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }
        class_2680 state = level.method_8320(hit.method_17777());
        Kind kind = kind(tool, stack, state);
        if (kind == Kind.NONE) {
            return;
        }

        // Origin, look and particle are fixed once so every watcher sees the same burst, while
        // each particle draws its own random velocity.
        class_243 spark = contact(hit, miner.method_33571());
        class_243 look = miner.method_5720();
        class_2394 particle = particle(kind, state);
        class_5819 random = level.method_8409();
        for (class_3222 watcher : level.method_18456()) {
            // The miner is skipped, as are watchers whose squared distance from the origin exceeds
            // 2304.
            if (watcher == miner || watcher.method_5707(spark) > 2304.0) {
                continue;
            }
            int count = count(kind, true);
            for (int i = 0; i < count; i++) {
                class_243 particleVelocity =
                        spray(random, hit.method_17780(), look, kind);
                level.method_14166(
                        watcher,
                        particle,
                        false,
                        spark.field_1352, spark.field_1351, spark.field_1350,
                        0,
                        particleVelocity.field_1352,
                        particleVelocity.field_1351,
                        particleVelocity.field_1350,
                        1.0);
            }
        }
    }

    /** Sparks for a quarry drill sunk {@code sunk} blocks into the top of {@code base}. */
    public static void quarry(class_3218 level, class_2338 base, class_2680 state, float sunk) {
        // Same HOT/DUST split as kind, without charge or refusal checks, so a quarry never gives
        // NONE or WHITE.
        Kind kind = state.method_26164(class_3481.field_33715)
                        && !state.method_26164(class_3481.field_33716)
                ? Kind.HOT
                : Kind.DUST;
        class_2394 particle = particle(kind, state);
        // Centred on the block horizontally, 0.06 above its top, lowered by sunk: with sunk 0.5
        // the origin sits 0.56 above base's y.
        class_243 spark = new class_243(
                base.method_10263() + 0.5,
                base.method_10264() + 1.06 - sunk,
                base.method_10260() + 0.5);
        // The drill is treated as looking straight down onto face field_11036, so spark velocities
        // come from reflecting this.
        class_243 down = new class_243(0.0, -1.0, 0.0);
        class_5819 random = level.method_8409();
        for (class_3222 watcher : level.method_18456()) {
            if (watcher.method_5649(
                            spark.field_1352, spark.field_1351, spark.field_1350)
                    > 2304.0) {
                continue;
            }
            int count = count(kind, true);
            for (int i = 0; i < count; i++) {
                class_243 velocity = spray(random, class_2350.field_11036, down, kind);
                level.method_14166(
                        watcher,
                        particle,
                        false,
                        spark.field_1352, spark.field_1351, spark.field_1350,
                        0,
                        velocity.field_1352, velocity.field_1351, velocity.field_1350,
                        1.0);
            }
        }
    }

    private static boolean destroying(class_3225 mode) {
        // looked is set before trying, so a failure is logged once instead of on every call.
        if (!looked) {
            looked = true;
            try {
                // If the field cannot be found, remote sparks stay off.
                try {
                    destroying = class_3225.class.getDeclaredField("isDestroyingBlock");
                } catch (NoSuchFieldException intermediary) {
                    // Fabric's game carries the intermediary name of the same flag.
                    destroying = class_3225.class.getDeclaredField("field_14003");
                }
                destroying.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException failure) {
                LogUtils.getLogger().warn("No dig state for remote tool sparks", failure);
            }
        }
        try {
            // A null field after a failed lookup reads as not digging.
            return destroying != null && destroying.getBoolean(mode);
        } catch (IllegalAccessException unreachable) {
            return false;
        }
    }
}

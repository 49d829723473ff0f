/*
 * Runs client-side effects for powered tools on every tick. Each player gets a spin state that
 * ramps up while they dig with a powered tool and winds down afterwards, plus a looping sound
 * whose pitch and volume follow the spin; the local player also throws contact particles. The
 * local player's dig state comes from digging, and other players' comes from the renderer's
 * break-progress map, read by reflection. speed and phase read SPINS with a partial tick, so the
 * model properties can animate between ticks.
 */
package com.obvizo.simplemachines.client;

import com.mojang.logging.LogUtils;
import com.obvizo.simplemachines.item.PoweredToolItem;
import com.obvizo.simplemachines.item.ToolSparks;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.class_1101;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3191;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_703;
import net.minecraft.class_761;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public final class ToolEffects {
    /**
     * Ticks a spin keeps ramping after the last dig tick: since restarts at 0 on a dig tick, and
     * values 1 to 10 still raise the speed.
     */
    public static final int GRACE = 10;
    /**
     * Speed gained per tick, so a spin goes from 0 to full speed 1 in 9 ticks, with min clamping
     * any rounding excess.
     */
    public static final float UP = 1F / 9F;
    /**
     * Speed lost per tick once past GRACE, so from 1 the spin reaches 0 after 16 ticks.
     */
    public static final float DOWN = 1F / 16F;
    public static final float LOW_PITCH = 0.5F;
    public static final float VOLUME = 0.6F;
    /**
     * Read once at class load from the simplemachines.spinlog system property.
     */
    private static final boolean LOG = Boolean.getBoolean("simplemachines.spinlog");
    /**
     * Keyed by entity id. The local player's entry is never swept; other entries go once idle or
     * once their entity is gone.
     */
    private static final Int2ObjectMap<Spin> SPINS = new Int2ObjectOpenHashMap<>();
    /**
     * Looked up once. noRemote stays set after the first failure, so the lookup is never retried.
     */
    private static Field destroying;
    private static boolean noRemote;
    private static int age;

    private ToolEffects() {
    }

    public static void tick(class_310 mc) {
        QuarrySound.tick(mc);
        WindSound.tick(mc);
        if (mc.field_1724 == null || mc.field_1687 == null) {
            SPINS.values().forEach(Spin::halt);
            SPINS.clear();
            return;
        }
        if (mc.method_1493()) return;

        PoweredToolItem tool = digging(mc);
        spin(mc.field_1724).tick(mc.field_1724, tool);
        Int2ObjectMap<class_3191> remote = remote(mc);
        // Other players are ticked while the break map lists them or while they already have a
        // spin, so a spin can run down after digging ends. Without the map, they get a null tool
        // and only wind down.
        for (class_1657 player : mc.field_1687.method_18456())
            if (player != mc.field_1724 && (remote != null && remote.containsKey(player.method_5628()) || SPINS.containsKey(player.method_5628())))
                spin(player).tick(player, remote == null ? null : remoteDigging(mc, player, remote.get(player.method_5628())));
        // A single entry can only be the local spin, so the sweep is skipped. A dropped spin has
        // its loop ended first.
        if (SPINS.size() > 1)
            SPINS.int2ObjectEntrySet().removeIf(entry -> {
                Spin s = entry.getValue();
                boolean gone = s.owner != mc.field_1724 && (s.idle() || mc.field_1687.method_8469(entry.getIntKey()) == null);
                if (gone) s.halt();
                return gone;
            });

        // Because && stops before ++age when tool is null, age counts only digging ticks, and
        // particles fire on every second one.
        if (tool != null && ++age % 2 == 0 && mc.field_1765 instanceof class_3965 hit) particles(mc, tool, hit);
    }

    private static Spin spin(class_1657 player) {
        return SPINS.computeIfAbsent(player.method_5628(), id -> new Spin(player));
    }

    /**
     * Interpolates from last tick's speed to this tick's by partial; an entity that is null or has
     * no spin gives 0.
     */
    public static float speed(@Nullable class_1297 e, float partial) {
        Spin s = e == null ? null : SPINS.get(e.method_5628());
        return s == null ? 0 : class_3532.method_16439(partial, s.prev, s.speed);
    }

    /** Six-step bearing phase. */
    public static float phase(@Nullable class_1297 e, float partial) {
        Spin s = e == null ? null : SPINS.get(e.method_5628());
        // Adds the part of this tick's advance: phase 5.5, speed 1 and partial 0.75 give 6.25 % 6
        // = 0.25.
        return s == null ? 0 : (float) ((s.phase + s.speed * partial) % ToolSpin.FRAMES);
    }

    @SuppressWarnings("unchecked")
    private static @Nullable Int2ObjectMap<class_3191> remote(class_310 mc) {
        if (noRemote) return null;
        try {
            if (destroying == null) {
                try {
                    destroying = class_761.class.getDeclaredField("destroyingBlocks");
                } catch (NoSuchFieldException intermediary) {
                    // Fabric's game carries the intermediary name of the same map.
                    destroying = class_761.class.getDeclaredField("field_4058");
                }
                destroying.setAccessible(true);
            }
            return (Int2ObjectMap<class_3191>) destroying.get(mc.field_1769);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any failure, including a bad cast, disables remote tool sounds and logs a single
            // warning.
            noRemote = true;
            LogUtils.getLogger().warn("No dig progress for remote tool sound", e);
            return null;
        }
    }

    /** Same gates as {@link #digging}, for another player's break progress. */
    private static @Nullable PoweredToolItem remoteDigging(class_310 mc, class_1657 player, @Nullable class_3191 at) {
        if (at == null) return null;
        class_1799 stack = player.method_6047();
        if (!(stack.method_7909() instanceof PoweredToolItem tool) || !PoweredToolItem.powered(stack)) return null;
        class_2680 state = mc.field_1687.method_8320(at.method_13991());
        // A block counts when method_58404 is above 1 or the tool refuses it, so a refused block
        // still spins the tool.
        return tool.method_58404(stack, state) > 1 || tool.refuses(stack, state) ? tool : null;
    }

    static PoweredToolItem digging(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1761 == null || !mc.field_1761.method_2923()) return null;
        if (!(mc.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) return null;
        class_1799 stack = mc.field_1724.method_6047();
        if (!(stack.method_7909() instanceof PoweredToolItem tool) || !PoweredToolItem.powered(stack)) return null;
        class_2680 state = mc.field_1687.method_8320(hit.method_17777());
        return tool.method_58404(stack, state) > 1 || tool.refuses(stack, state) ? tool : null;
    }

    private static void particles(class_310 mc, PoweredToolItem tool, class_3965 hit) {
        class_1799 stack = mc.field_1724.method_6047();
        class_2680 state = mc.field_1687.method_8320(hit.method_17777());
        ToolSparks.Kind kind = ToolSparks.kind(tool, stack, state);
        if (kind == ToolSparks.Kind.NONE) return;
        class_5819 random = mc.field_1687.method_8409();
        class_2350 face = hit.method_17780();
        class_243 look = mc.field_1724.method_5720();
        class_2394 particle = ToolSparks.particle(kind, state);
        // Camera damping is never applied to DUST, and applies only when
        // method_31044().method_31034() is true.
        boolean near = kind != ToolSparks.Kind.DUST && mc.field_1690.method_31044().method_31034();
        class_243 at = ToolSparks.contact(hit, mc.field_1724.method_33571());
        for (int i = ToolSparks.count(kind, false); i > 0; i--) {
            class_243 velocity = ToolSparks.spray(random, face, look, kind);
            if (near) {
                // Damp the part of the spray heading at the first-person camera.
                Vector3fc forward = mc.field_1773.method_19418().method_19335();
                double towards = velocity.field_1352 * forward.x() + velocity.field_1351 * forward.y() + velocity.field_1350 * forward.z();
                // A negative towards means the spray heads back at the viewer, and 70% of that
                // component is removed. Example: towards -0.2 leaves -0.06 along forward, and then
                // the whole velocity is scaled by 0.6.
                if (towards < 0) velocity = velocity.method_1023(forward.x() * towards * 0.7, forward.y() * towards * 0.7, forward.z() * towards * 0.7);
                velocity = velocity.method_1021(0.6);
            }
            class_703 puff = mc.field_1713.method_3056(particle, at.field_1352, at.field_1351, at.field_1350, velocity.field_1352, velocity.field_1351, velocity.field_1350);
            if (near && puff != null) puff.method_3087(0.5F);
        }
    }

    /**
     * Holds one player's spin: speed in 0..1, prev for interpolation, phase in 0..FRAMES, since
     * counting ticks from the last dig, and the live sound loop.
     */
    private static final class Spin {
        class_1657 owner;
        /** Last powered tool we saw; spindown in any other hand is instant. */
        PoweredToolItem tool;
        float speed;
        float prev;
        double phase;
        // Starts idle, so whatever tool is already running spins up from silence.
        int since = GRACE + 1;
        Loop loop;

        Spin(class_1657 owner) {
            this.owner = owner;
        }

        void tick(class_1657 player, @Nullable PoweredToolItem digging) {
            owner = player;
            prev = speed;
            class_1799 held = player.method_6047();
            PoweredToolItem in = held.method_7909() instanceof PoweredToolItem poweredTool && PoweredToolItem.powered(held) ? poweredTool : null;
            if (digging != null) {
                if (digging != tool) {
                    prev = 0;
                    speed = 0;
                }
                tool = digging;
                since = 0;
            } else since++;
            // The spin runs only while the held tool is the one last dug with; any other hand
            // drops it to 0 at once. Example: since 4 adds 1/9, and since 11 subtracts 1/16.
            if (in == null || in != tool) {
                prev = 0;
                speed = 0;
            } else speed = since <= GRACE ? Math.min(1, speed + UP) : Math.max(0, speed - DOWN);
            // At speed 1 the phase advances one frame per tick and wraps at FRAMES.
            phase = (phase + speed) % ToolSpin.FRAMES;

            // Restart the loop whenever the tool spins without a live sound for it.
            class_310 mc = class_310.method_1551();
            // The old loop is ended before the new one plays, so a spin drives at most one loop.
            if (speed > 0 && (loop == null || loop.method_4793() || loop.tool != tool || !mc.method_1483().method_4877(loop))) {
                if (loop != null) loop.end();
                mc.method_1483().method_4873(loop = new Loop(this, tool));
            }
            if (LOG && player == mc.field_1724 && (speed > 0 || prev > 0))
                LogUtils.getLogger().info("SMSPIN t={} speed={} dig={} since={} pitch={} snd={}", mc.field_1687.method_8510(), String.format(Locale.ROOT, "%.3f", speed), digging != null, since, String.format(Locale.ROOT, "%.2f", pitch()), loop != null && mc.method_1483().method_4877(loop));
        }

        float pitch() {
            return LOW_PITCH + (1 - LOW_PITCH) * speed;
        }

        boolean idle() {
            // A spin counts as idle only when both speeds are 0 and the grace window has passed,
            // so a spin still inside GRACE is kept.
            return speed <= 0 && prev <= 0 && since > GRACE;
        }

        void halt() {
            if (loop != null) loop.end();
        }
    }

    /** Looping tool sound that follows its owner and takes pitch and volume from the spin. */
    private static final class Loop extends class_1101 {
        final Spin spin;
        final PoweredToolItem tool;

        Loop(Spin spin, PoweredToolItem tool) {
            super(tool.sound, class_3419.field_15248, class_5819.method_43047());
            this.spin = spin;
            this.tool = tool;
            field_5446 = true;
            update();
        }

        void end() {
            method_24876();
        }

        private void update() {
            class_1657 p = spin.owner;
            field_5439 = p.method_23317();
            field_5450 = p.method_23320();
            field_5449 = p.method_23321();
            field_5441 = spin.pitch();
            // Volume reaches its full 0.6 at speed 0.45 and is proportional below that: speed
            // 0.225 gives 0.3.
            field_5442 = VOLUME * Math.min(1, spin.speed / 0.45F);
        }

        @Override
        public boolean method_4785() {
            return true;
        }

        @Override
        public void method_16896() {
            // The loop stops itself once its owner is removed, its spin has started a newer loop,
            // or the spin has stopped. Otherwise it follows the owner's position, pitch and speed.
            if (spin.owner.method_31481() || spin.loop != this || spin.speed <= 0) method_24876();
            else update();
        }
    }
}

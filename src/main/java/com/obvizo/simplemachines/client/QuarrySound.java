package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1101;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * The quarry's looping drill sound.
 *
 * <p>The sound is driven by observation: the renderer marks a machine as <em>seen</em>, {@link #tick} starts one
 * loop per seen machine while it is cutting, and a loop stops itself once cutting ends, so a fresh one can be
 * started the next time it cuts.
 */
public final class QuarrySound extends class_1101 {

    /**
     * Weak keys let dropped block entities fall out of SEEN; a loop holds its machine, so tick
     * takes a gone machine's loop out of LOOPS. Iterating a synchronized map still needs its
     * lock, as tick does.
     */
    private static final Map<QuarryBlockEntity, QuarrySound> LOOPS =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<QuarryBlockEntity, Boolean> SEEN = // used as a set; entries vanish with their BE
            Collections.synchronizedMap(new WeakHashMap<>());

    private final QuarryBlockEntity be;

    private QuarrySound(QuarryBlockEntity be) {
        super(SimpleMachines.DRILL_SOUND, class_3419.field_15245, class_5819.method_43047());
        this.be = be;
        // Loops at volume 0.8 and pitch 0.85, placed at the tip from the start.
        this.field_5446 = true;
        this.field_5442 = 0.8f;
        this.field_5441 = 0.85f;
        place();
    }

    /** Called by the renderer whenever the machine is drawn. */
    static void seen(QuarryBlockEntity be) {
        SEEN.put(be, Boolean.TRUE);
    }

    /** Run once per client tick: starts loops for seen machines that are cutting, and drops everything without a world. */
    public static void tick(class_310 mc) {
        if (mc.field_1687 == null) {
            synchronized (LOOPS) {
                // Without a world, every loop is stopped on the sound manager before the maps are
                // emptied.
                LOOPS.values().forEach(mc.method_1483()::method_4870);
                LOOPS.clear();
            }
            SEEN.clear();
            return;
        }
        QuarryBlockEntity[] heard;
        synchronized (SEEN) {
            // A snapshot, so the removals below do not disturb the iteration.
            heard = SEEN.keySet().toArray(new QuarryBlockEntity[0]);
        }
        for (QuarryBlockEntity be : heard) {
            // removed, or not in this world: forget it was ever seen
            boolean here = !be.method_11015() && be.method_10997() == mc.field_1687;
            if (!here) {
                SEEN.remove(be);
                LOOPS.remove(be);
                continue;
            }
            QuarrySound current = LOOPS.get(be);
            // A new loop starts only when there is none or the old one has finished, so each
            // machine has at most one.
            if ((current == null || current.method_4793()) && cutting(be)) {
                QuarrySound sound = new QuarrySound(be);
                LOOPS.put(be, sound);
                mc.method_1483().method_4873(sound);
            }
        }
    }

    /** Cutting means the head is out and drilling at this moment. */
    private static boolean cutting(QuarryBlockEntity be) {
        // Assumes a world; both callers check for one first.
        float time = be.method_10997().method_8510();
        return be.tip(time) != null && be.drillingAt(time);
    }

    private void place() {
        double[] tip = be.method_10997() == null ? null : be.tip(be.method_10997().method_8510());
        if (tip == null) return;
        this.field_5439 = tip[0];
        this.field_5450 = tip[1] + 0.4;      // a little above the tip
        this.field_5449 = tip[2];
    }

    @Override
    public boolean method_4785() {
        return true;
    }

    @Override
    public void method_16896() {
        // Ends the loop once the machine is removed, loses its world or stops cutting. Otherwise
        // the sound follows the head.
        if (be.method_11015() || be.method_10997() == null || !cutting(be)) method_24876();
        else place();
    }
}

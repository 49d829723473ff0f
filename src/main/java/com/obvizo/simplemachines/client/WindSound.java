package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.gen.WindTurbineBlockEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1101;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

/** Looping wind noise for turbines. Volume grows with the number of blade layers, pitch
 *  with rotor speed. Only the {@value VOICES} nearest spinning turbines play; that set is
 *  chosen again every client tick from the turbines the renderer has seen, and loops that
 *  drop out of it stop on their next tick. */
public final class WindSound extends class_1101 {
    /**
     * Only this many of the nearest spinning turbines get a loop; the rest stay silent.
     */
    static final int VOICES = 2;
    private static final Map<WindTurbineBlockEntity, WindSound> LOOPS =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<WindTurbineBlockEntity, Boolean> SEEN =
            Collections.synchronizedMap(new WeakHashMap<>());
    private final WindTurbineBlockEntity be;
    private boolean wanted = true;

    private WindSound(WindTurbineBlockEntity be) {
        super(SimpleMachines.WIND_SOUND, class_3419.field_15245, class_5819.method_43047());
        this.be = be;
        this.field_5446 = true;
        update();
    }

    // Called by the renderer for every turbine it draws, so tick() knows which ones are around.
    static void seen(WindTurbineBlockEntity be) {
        SEEN.put(be, Boolean.TRUE);
    }

    public static float volume(int blades) {
        // For example, 1 layer gives 0.16 and 3 layers give 0.24. From 5 layers on it stays at
        // 0.32, and zero or negative counts give 0.
        return blades <= 0 ? 0f : Math.min(0.32f, 0.12f + 0.04f * blades);
    }

    public static float pitch(float speed) {
        // For example, speed 10 gives 0.95. Speeds up to 1.25 stay at 0.6, and the value stops
        // rising at 1.45 (speed 22.5).
        return class_3532.method_15363(0.55f + speed * 0.04f, 0.6f, 1.45f);
    }

    /** Keep the nearest spinning turbines' loops alive and moving, stop the rest. */
    public static void tick(class_310 mc) {
        if (mc.field_1687 == null || mc.field_1724 == null) {
            synchronized (LOOPS) {
                LOOPS.values().forEach(mc.method_1483()::method_4870);
                LOOPS.clear();
            }
            SEEN.clear();
            return;
        }
        class_243 eye = mc.field_1724.method_33571();
        List<WindTurbineBlockEntity> turning = new ArrayList<>();
        synchronized (SEEN) {
            // Iterate a copy of the keys, because entries are removed from SEEN inside the loop.
            for (WindTurbineBlockEntity be : SEEN.keySet().toArray(new WindTurbineBlockEntity[0])) {
                // A dropped turbine is only considered again once the renderer reports it through
                // seen().
                if (be.method_11015() || be.method_10997() != mc.field_1687) SEEN.remove(be);
                else if (be.speed > 0.3f && be.blades() > 0) turning.add(be);
            }
        }
        turning.sort(Comparator.comparingDouble(b -> class_243.method_24953(b.method_11016()).method_1025(eye)));
        // This is a view of turning, which is not changed after this point.
        List<WindTurbineBlockEntity> play = turning.subList(0, Math.min(VOICES, turning.size()));
        synchronized (LOOPS) {
            // Clear the flag on every loop outside the chosen set; chosen loops get it back below.
            for (var e : LOOPS.entrySet()) if (!play.contains(e.getKey())) e.getValue().wanted = false;
        }
        for (WindTurbineBlockEntity be : play) {
            WindSound cur = LOOPS.get(be);
            if (cur == null || cur.method_4793()) {
                WindSound s = new WindSound(be);
                LOOPS.put(be, s);
                mc.method_1483().method_4873(s);
            } else cur.wanted = true;
        }
    }

    private void update() {
        int n = be.blades();
        this.field_5439 = be.method_11016().method_10263() + 0.5;
        // Middle of the blade stack. Four layers span base+1 to base+5, so the sound sits 3 blocks
        // above the base.
        this.field_5450 = be.method_11016().method_10264() + 1 + n / 2.0;
        this.field_5449 = be.method_11016().method_10260() + 0.5;
        this.field_5442 = volume(n);
        this.field_5441 = pitch(be.speed);
    }

    @Override
    public boolean method_4785() { return true; }

    @Override
    public void method_16896() {
        // Same speed and blade limits as the selection in tick(). If they differ, a chosen loop
        // would end here and be created again on every tick.
        if (!wanted || be.method_11015() || be.method_10997() == null
                || be.speed <= 0.3f || be.blades() == 0) {
            method_24876();
            synchronized (LOOPS) {
                // Remove only if the map still holds this loop, so a newer loop for the same
                // turbine is kept.
                if (LOOPS.get(be) == this) LOOPS.remove(be);
            }
        } else {
            update();
        }
    }
}

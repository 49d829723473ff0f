package com.obvizo.simplemachines.gen;

import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

/** Shared output logic for generators. */
final class Generators {
    private Generators() {
    }

    /** Pushes a generator's stored power out to adjacent energy sinks, up to its output voltage tier. */
    static void pushOut(class_3218 level, class_2338 pos, EnergyBuffer buf, int tier, @Nullable class_2350 skip) {
        // The budget is the smaller of stored energy and maxOut, shared by all sides, so one call
        // never moves more than maxOut. For example, 300 stored with maxOut 256 pushes at most
        // 256.
        int left = Math.min(buf.energy, buf.maxOut);
        for (class_2350 d : class_2350.values()) {
            if (left <= 0) {
                return;
            }
            if (d == skip) {
                continue;
            }
            class_2338 target = pos.method_10093(d);
            // The over-voltage check comes before any push, so a neighbour rated too low never
            // receives energy.
            if (Voltage.overloads(level, target, d.method_10153(), tier)) {
                // over voltage - blow the sink instead of feeding it
                if (EnergyBuffer.lookup.has(level, target, d.method_10153())) {
                    Voltage.blow(level, target);
                    return;
                }
                continue;
            }
            // Only the amount the neighbour accepted is taken from both the budget and the buffer.
            int pushed = EnergyBuffer.pusher.push(level, target, d.method_10153(), left);
            if (pushed > 0) {
                left -= pushed;
                buf.energy -= pushed;
                buf.changed();
            }
        }
    }
}

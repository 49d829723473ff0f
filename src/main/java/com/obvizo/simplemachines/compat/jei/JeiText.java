package com.obvizo.simplemachines.compat.jei;

import com.obvizo.simplemachines.assembly.Tier;

import java.text.DecimalFormat;

import net.minecraft.class_2561;

/**
 * Shared formatting and phrasing for the SimpleMachines JEI screens, so every category explains times and
 * power the same way: in plain seconds and FE.
 */
public final class JeiText {
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 40 ticks gives "2" and 10 ticks gives
     * "0.5".
     */
    private static final DecimalFormat SECONDS = new DecimalFormat("0.##");
    /**
     * Adds grouping, e.g. 64000 gives "64,000". DecimalFormat uses the default locale's symbols,
     * so the separator can differ.
     */
    private static final DecimalFormat FE = new DecimalFormat("#,###");

    private JeiText() {
    }

    /** Ticks to seconds, trimmed: {@code 77} to "3.85". */
    public static String seconds(int ticks) {
        // Uses floating division at 20 ticks per second so fractions are kept.
        return SECONDS.format(ticks / 20.0);
    }

    /** An FE amount with thousands separators. */
    public static String fe(long amount) {
        return FE.format(amount);
    }

    /** A machine line with the powered run time and the total FE it uses at the given rate. */
    public static class_2561 powered(class_2561 machine, int ticks, int perTick) {
        // Ticks times rate is done in long so large totals cannot overflow.
        return line(machine, class_2561.method_43469("jei.simplemachines.powered", seconds(ticks), fe((long) ticks * perTick)));
    }

    /** The FE-per-tick rate line. */
    public static class_2561 perTick(int perTick) {
        return class_2561.method_43469("jei.simplemachines.per_tick", perTick);
    }

    /** A machine's name followed by a detail. */
    public static class_2561 line(class_2561 machine, class_2561 text) {
        return class_2561.method_43469("jei.simplemachines.line", machine, text);
    }

    /** The run time on a Steel chassis and the total FE it uses at the given rate. */
    public static class_2561 steel(int ticks, int perTick) {
        // The Steel run time comes from Tier.STEEL, and FE is that time at the same per-tick rate.
        int t = Tier.STEEL.time(ticks);
        return class_2561.method_43469("jei.simplemachines.steel_time", seconds(t), fe((long) t * perTick));
    }

    /** The run time of a fuel-burning machine. */
    public static class_2561 fuel(int ticks) {
        return class_2561.method_43469("jei.simplemachines.fuel_time", seconds(ticks));
    }
}

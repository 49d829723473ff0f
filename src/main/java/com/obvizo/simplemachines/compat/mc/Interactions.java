/*
 * Holds a result constant and maps one result enum to another. The switch in item() has no default
 * arm, so as a switch expression it must name every class_1269 constant; a constant added to that
 * enum stops it compiling.
 */
package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_1269;
import net.minecraft.class_9062;

/** Interaction result helpers. */
public final class Interactions {
    /**
     * This is the constant that item() maps to class_9062.field_47731.
     */
    public static final class_1269 TRY_WITH_EMPTY_HAND = class_1269.field_51370;

    private Interactions() {
    }

    /** Maps an interaction result to the corresponding item interaction result. */
    public static class_9062 item(class_1269 result) {
        return switch (result) {
            case field_5811 -> class_9062.field_47732;
            case field_5812 -> class_9062.field_47728;
            case field_5814 -> class_9062.field_47733;
            case field_51370 -> class_9062.field_47731;
            case field_21466 -> class_9062.field_47729;
            case field_33562 -> class_9062.field_47730;
        };
    }
}

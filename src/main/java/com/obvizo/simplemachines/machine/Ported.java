package com.obvizo.simplemachines.machine;

import net.minecraft.class_2350;

/**
 * A block with output sides, given as a bit mask of directions.
 * */
public interface Ported {
    /** Bit mask of the output sides, one {@link #bit(class_2350)} per side. */
    int outputSides();

    /** {@code 1 << side}, for making the {@link #outputSides()} mask one side at a time. */
    static int bit(class_2350 side) { return 1 << side.method_10146(); }
}

package com.obvizo.simplemachines.pipe;

import net.minecraft.class_3611;

/**
 * A single-fluid container that pipes transfer against.
 */
public interface FluidStore {
    /**
     * The single fluid held. set replaces it together with the amount.
     */
    class_3611 fluid();

    long amount();
    long capacity();
    /** How much of {@code fluid} would still fit. */
    long room(class_3611 fluid);
    /** Replaces the contents. */
    void set(class_3611 fluid, long amount);
    /** Notifies the owner that the contents changed. */
    void changed();

    /** Whether fluid may be drained from this store. */
    default boolean drainable() { return true; }
}

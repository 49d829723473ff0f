package com.obvizo.simplemachines.pipe;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3611;

import org.jspecify.annotations.Nullable;

/**
 * Hooks for moving items and fluids between blocks. The defaults do
 * nothing; a storage bridge replaces them when it is installed.
 */
public final class Transfer {
    /**
     * Never instantiated. Only the static hooks below are used.
     */
    private Transfer() {
    }

    /** Whether a block offers storage on the given side. */
    public interface Lookup {
        boolean has(class_1937 level, class_2338 pos, class_2350 side);
    }

    /** Move up to {@code max} between two sides, only what passes the
     *  filter, reporting each moved entry; returns the amount moved. */
    public interface Mover<T> {
        int move(class_3218 level, class_2338 from, class_2350 fromSide,
                 class_2338 to, class_2350 toSide, int max,
                 Predicate<T> filter, Consumer<T> moved);
    }

    /** Whether a neighbor could accept this right now. */
    public interface Probe<T> {
        boolean accepts(class_3218 level, class_2338 pos, class_2350 side, T what);
    }

    /** The fluid a stack holds, or null. */
    public interface ItemFluid {
        @Nullable
        class_3611 fluid(class_1799 stack);
    }

    /** Tells others that the block at a position has changed. */
    public interface Invalidator {
        void invalidate(class_3218 level, class_2338 pos);
    }

    /**
     * Public and reassignable, so a bridge swaps in its own lambdas when installed. Until then,
     * callers see no storage on any side.
     */
    public static Lookup lookup = (level, pos, side) -> false;
    /**
     * The defaults move nothing, so the moved consumer is never called.
     */
    public static Mover<class_1799> mover = (level, from, fromSide, to, toSide, max, filter, moved) -> 0;
    /**
     * The defaults accept nothing, for items and fluids alike.
     */
    public static Probe<class_1799> probe = (level, pos, side, what) -> false;
    public static Lookup fluidLookup = (level, pos, side) -> false;
    public static Mover<class_3611> fluidMover = (level, from, fromSide, to, toSide, max, filter, moved) -> 0;
    public static Probe<class_3611> fluidProbe = (level, pos, side, what) -> false;
    /**
     * By default no stack holds a fluid.
     */
    public static ItemFluid itemFluid = stack -> null;
    /**
     * By default no one is told.
     */
    public static Invalidator invalidator = (level, pos) -> { };
}

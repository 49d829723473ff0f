package com.obvizo.simplemachines.machine;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/** A small energy store any machine can embed. */
public class EnergyBuffer {
    public int capacity;
    public int maxIn;
    public int maxOut;
    public int energy;

    /**
     * Run through changed() whenever the owner reports a change.
     */
    private final Runnable onChange;
    /**
     * Side the next push to the neighbours starts from, so that one neighbour does not take all
     * the energy every tick; it advances past the first side that accepted something.
     */
    private int firstSide;

    /** Pushes energy into the block at pos from the given side; returns the amount accepted. */
    public interface Pusher {
        int push(class_3218 level, class_2338 pos, class_2350 side, int amount);
    }

    /** Whether the block at pos has something that handles energy on the given side. */
    public interface Lookup {
        boolean has(class_1937 level, class_2338 pos, class_2350 side);
    }

    // Default bindings do nothing; platform code replaces them.
    public static Pusher pusher = (level, pos, side, amount) -> 0;
    public static Lookup lookup = (level, pos, side) -> false;

    public EnergyBuffer(int capacity, int maxIn, int maxOut, Runnable onChange) {
        this.capacity = capacity;
        this.maxIn = maxIn;
        this.maxOut = maxOut;
        this.onChange = onChange;
    }

    public void changed() {
        this.onChange.run();
    }

    /**
     * Pushes up to limit into the neighbour on one side; returns the amount moved.
     */
    public int pushTo(class_3218 level, class_2338 pos, class_2350 dir, int limit) {
        // The neighbour is addressed from its side facing this block; the amount is capped by
        // stored energy and maxOut.
        int pushed = pusher.push(level, pos.method_10093(dir), dir.method_10153(),
                Math.min(limit, Math.min(this.energy, this.maxOut)));
        this.energy -= pushed;
        return pushed;
    }

    public void pushToNeighbours(class_3218 level, class_2338 pos) {
        // An empty store or a maxOut of 0 pushes nothing.
        int limit = Math.min(this.energy, this.maxOut);
        if (limit <= 0) return;
        class_2350[] dirs = class_2350.values();
        int start = this.firstSide;
        boolean moved = false;
        // Every side shares one limit, so the total per call never goes above maxOut.
        for (int i = 0; i < dirs.length && limit > 0; i++) {
            int k = (start + i) % dirs.length;
            class_2350 dir = dirs[k];
            int pushed = pusher.push(level, pos.method_10093(dir), dir.method_10153(), limit);
            // If the scan starts at 0 and side 2 is the first to accept, the next call starts at
            // 3; if no side accepts, firstSide stays the same.
            if (pushed > 0 && !moved) {
                // the next push starts with the side after the first to hand something over
                this.firstSide = (k + 1) % dirs.length;
                moved = true;
            }
            limit -= pushed;
            this.energy -= pushed;
        }
    }
}

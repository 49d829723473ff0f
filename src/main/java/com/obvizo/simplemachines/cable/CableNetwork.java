package com.obvizo.simplemachines.cable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * A connected group of energy cables: the cables themselves, plus the
 * blocks sitting at their open ends. One flood-fill answers every question
 * a cable needs (who's on my network, what tier, got room for me?) and
 * caches the answer until the level's networks are invalidated.
 */
public final class CableNetwork {
    /** Where the cable ends and which side of the neighbour it touches. */
    public record End(class_2338 pos, class_2350 side) {}

    /**
     * The trace stops once this many cables are collected. A larger group is traced only in part.
     */
    private static final int MAX_SIZE = 4096;

    /**
     * Weak keys let a level that is no longer referenced drop its cache with it.
     */
    private static final Map<class_3218, Map<class_2338, CableNetwork>> CACHE = new WeakHashMap<>();

    /** Drops every cached network in a level. */
    public static void invalidate(class_3218 level) { CACHE.remove(level); }

    public final List<End> ends = new ArrayList<>();
    private final Set<class_2338> cables = new HashSet<>();

    /** Round-robin cursor. */
    public int next;
    /** Feed budget spent this tick — conduits carry limited power per tick. */
    public long tick = -1;
    public int moved;
    /** The tier of the cable the network was traced from. */
    public int tier;
    /** FE per tick this network can carry ({@link Voltage}). */
    public int rate;

    /** FE the network may still move this tick. */
    public int budget(long gameTime) {
        // The first call in a new game tick resets the spent amount. With rate 100 and 30 already
        // moved, 70 remains.
        if (tick != gameTime) { tick = gameTime; moved = 0; }
        return rate - moved;
    }

    /** Builds (or reuses) the trace for the network containing a cable block. */
    public static CableNetwork of(class_3218 level, class_2338 start) {
        Map<class_2338, CableNetwork> perLevel = CACHE.computeIfAbsent(level, l -> new HashMap<>());
        // Every cable of a traced network maps to the same instance, so starting from any member
        // reuses it.
        CableNetwork known = perLevel.get(start);
        if (known != null) return known;

        CableNetwork net = new CableNetwork();
        // If start is not a cable, tier and rate stay 0, and budget() is then always 0.
        if (level.method_8320(start).method_26204() instanceof CableBlock c) {
            net.tier = c.tier;
            net.rate = c.rate();
        }
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start.method_10062());
        net.cables.add(start.method_10062());
        while (!queue.isEmpty() && net.cables.size() < MAX_SIZE) {
            class_2338 pos = queue.poll();
            class_2680 state = level.method_8320(pos);
            if (!(state.method_26204() instanceof CableBlock)) continue;
            for (class_2350 dir : class_2350.values()) {
                // Only sides whose connection value is set are followed, so blocked faces and
                // mismatched tiers or dyes are never crossed.
                if (!state.method_11654(class_2429.field_11329.get(dir))) continue;
                class_2338 n = pos.method_10093(dir);
                if (level.method_8320(n).method_26204() instanceof CableBlock) {
                    if (net.cables.add(n)) queue.add(n);
                } else {
                    // A connected non-cable neighbour is an end of the network.
                    net.ends.add(new End(n, dir.method_10153()));
                }
            }
        }
        for (class_2338 p : net.cables) perLevel.put(p, net);
        return net;
    }

    public boolean isCable(class_2338 pos) { return cables.contains(pos); }
}

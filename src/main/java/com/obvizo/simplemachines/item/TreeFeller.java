package com.obvizo.simplemachines.item;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Finds the logs a tree-felling cut takes down. A group of logs only counts as a tree when one of
 * them touches natural leaves.
 */
public final class TreeFeller {
    /** The most logs one fell may take; a larger group fells nothing. */
    public static final int MAX_LOGS = 256;

    /** How far, horizontally, the search may stray from the cut. */
    public static final int MAX_REACH = 12;

    private TreeFeller() {}

    /**
     * The logs of the cut block's kind joined to {@code cut}, highest first; empty when there are too
     * many of them or none touches natural leaves.
     */
    public static List<class_2338> logs(class_3218 level, class_2338 cut, class_2680 cutState) {
        class_2248 kind = cutState.method_26204();
        Set<class_2338> trunks = new HashSet<>();
        var searching = new ArrayDeque<class_2338>();
        // The start is copied, and every found log is copied too, because the box iteration below
        // reuses one mutable position.
        searching.add(cut.method_10062());
        boolean rooted = false;
        while (!searching.isEmpty()) {
            var from = searching.poll();
            // Same level and one up, diagonals included: branches angle off.
            for (var neighbour : class_2338.method_10097(
                    from.method_10069(-1, 0, -1), from.method_10069(1, 1, 1))) {
                // The cut itself is never in the result; the caller breaks it through ordinary
                // digging.
                if (neighbour.equals(cut) || trunks.contains(neighbour)) {
                    continue;
                }
                // Only horizontal distance is bounded. Height is limited by MAX_LOGS, and the
                // search never steps down, so logs below the cut stay.
                if (Math.abs(neighbour.method_10263() - cut.method_10263()) > MAX_REACH
                        || Math.abs(neighbour.method_10260() - cut.method_10260()) > MAX_REACH) {
                    continue;
                }
                if (level.method_8320(neighbour).method_27852(kind)) {
                    var trunk = neighbour.method_10062();
                    trunks.add(trunk);
                    searching.add(trunk);
                    // Finding log 257 abandons the whole fell rather than felling part of it.
                    if (trunks.size() > MAX_LOGS) {
                        return List.of();
                    }
                }
            }
        }
        // One natural leaf touching any log is enough for the group to count as a tree.
        search:
        for (var trunk : trunks) {
            for (var face : class_2350.values()) {
                if (naturalLeaf(level.method_8320(trunk.method_10093(face)))) {
                    rooted = true;
                    break search;
                }
            }
        }
        if (!rooted) {
            return List.of();
        }
        // Highest first.
        var ordered = new ArrayList<>(trunks);
        // Negated y sorts the highest logs first, so the top of the tree is broken first.
        ordered.sort(Comparator.comparingInt(pos -> -pos.method_10264()));
        return ordered;
    }

    private static boolean naturalLeaf(class_2680 state) {
        // States without the field_11200 property are rejected before it is read. A leaf counts
        // only with field_11200 false and field_11199 exactly 1.
        return state.method_26204() instanceof class_2397
                && state.method_28498(class_2397.field_11200)
                && !state.method_11654(class_2397.field_11200)
                && state.method_11654(class_2397.field_11199) == 1;
    }
}

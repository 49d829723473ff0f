/*
 * Defines one named chunk ticket type whose argument is a class_1923, and passes it, a position
 * and a radius to the level's method_14178 manager to add or remove tickets.
 */
package com.obvizo.simplemachines.compat.mc;

import java.util.Comparator;

import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3230;

public final class ChunkTickets {
    /**
     * Tickets compare by the position's method_8324 long value, so two tickets at one position
     * compare equal.
     */
    public static final class_3230<class_1923> TYPE = class_3230.method_14291(
            "simplemachines:chunk_loader",
            Comparator.comparingLong(class_1923::method_8324)
    );

    private ChunkTickets() {
    }

    public static void add(class_3218 level, class_1923 pos, int radius) {
        level.method_14178().method_17297(TYPE, pos, radius, pos);
    }

    /**
     * Takes the same pos and radius as add, and pos is again given both as the position and as the
     * argument.
     */
    public static void remove(class_3218 level, class_1923 pos, int radius) {
        level.method_14178().method_17300(TYPE, pos, radius, pos);
    }
}

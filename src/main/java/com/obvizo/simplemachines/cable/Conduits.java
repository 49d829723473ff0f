package com.obvizo.simplemachines.cable;

import com.obvizo.simplemachines.compat.mc.Interactions;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.PipeNetwork;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

/**
 * Everything conduit-shaped that isn't the block itself: dyeing, the
 * screwdriver, and how an edit here re-draws the neighbours' ends.
 */
public final class Conduits {
    private Conduits() {}

    // ---- Dye ----

    /**
     * Paints a conduit with a held dye; anything else is passed on.
     * Creates the block entity if the conduit has none.
     */
    public static class_1269 dye(class_1799 held, class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
        // Any item that is not a class_1769 yields null and passes on below.
        class_1767 c = held.method_7909() instanceof class_1769 dyeItem ? dyeItem.method_7802() : null;
        if (c == null) return Interactions.TRY_WITH_EMPTY_HAND;
        // The client only reports success. All changes happen on the server.
        if (level.method_8608()) return class_1269.field_5812;
        // A conduit may not have a block entity yet, so one is created to hold the dye.
        if (!(level.method_8321(pos) instanceof ConduitBlockEntity)) {
            level.method_8438(new ConduitBlockEntity(pos, state));
        }
        if (level.method_8321(pos) instanceof ConduitBlockEntity be) {
            // Re-applying the same dye still returns success but consumes nothing.
            if (be.colour() != c) {
                be.setColour(c);
                // The dye is consumed unless the player's method_31549().field_7477 flag is set.
                if (!player.method_31549().field_7477) held.method_7934(1);
                level.method_8396(null, pos, class_3417.field_28391, class_3419.field_15245, 1, 1);
                // A colour change alters joins() for every neighbour, so both this conduit and its
                // neighbours re-derive their connections.
                refresh(level, pos);
                return class_1269.field_5812;
            }
        }
        return class_1269.field_5812;
    }

    // ---- Screwdriver ----

    /**
     * Toggles one face of a cable between open and blocked. Returns whether
     * the tool applied.
     */
    public static boolean screwdriver(class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof CableBlock)) return false;
        // On the client the tool counts as applied, but nothing is toggled.
        if (!(level instanceof class_3218 server)) return true;

        // The face is the direction the hit point lies furthest toward from
        // the block's centre.
        class_243 off = hit.method_17784().method_1023(pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5);
        class_2350 side = hit.method_17780();
        double score = -1E9;
        for (class_2350 dir : class_2350.values()) {
            // The dot product of the offset with dir's unit step. For an offset (0.4, 0.1, -0.2),
            // the dir with x step +1 scores 0.4 and wins.
            double s = off.field_1352 * dir.method_10148() + off.field_1351 * dir.method_10164() + off.field_1350 * dir.method_10165();
            if (s > score) { score = s; side = dir; }
        }
        // A block entity is created if missing, since the blocked bits live there.
        if (!(server.method_8321(pos) instanceof ConduitBlockEntity)) {
            server.method_8438(new ConduitBlockEntity(pos, state));
        }
        if (server.method_8321(pos) instanceof ConduitBlockEntity be) {
            boolean on = be.toggle(side);
            refresh(server, pos); // Re-draws the faces around the changed side.
            Players.overlay(player, class_2561.method_43469(on ? "message.simplemachines.cable_on" : "message.simplemachines.cable_off",
                    class_2561.method_43471("direction.simplemachines." + side.method_15434())));
            server.method_8396(null, pos, class_3417.field_14674, class_3419.field_15245,
                    0.6F, on ? 1.2F : 0.9F);
        }
        return true;
    }

    // ---- Placement ----

    /** Records the player who placed a conduit. */
    public static void placed(class_1937 level, class_2338 pos, class_1309 placer) {
        // Only a class_1657 placing on a class_3218 is recorded.
        if (!(level instanceof class_3218 server) || !(placer instanceof class_1657)) return;
        if (server.method_8321(pos) instanceof ConduitBlockEntity be) {
            be.setOwner(placer.method_5667());
            // Re-derives this conduit's own sides now that its block entity holds an owner.
            update(server, pos);
            CableNetwork.invalidate(server);
            PipeNetwork.invalidate(server);
        }
    }

    // ---- Refresh ----

    /** Re-draws the ends of a conduit's neighbours, leaving the conduit itself alone. */
    public static void refreshAround(class_3218 level, class_2338 pos) {
        for (class_2350 dir : class_2350.values()) update(level, pos.method_10093(dir));
        CableNetwork.invalidate(level);
        PipeNetwork.invalidate(level);
    }

    /** Re-draws this conduit and the ends that reach it. */
    public static void refresh(class_1937 level, class_2338 pos) {
        // The conduit updates first, so its neighbours re-derive against its new state.
        update(level, pos);
        for (class_2350 dir : class_2350.values()) update(level, pos.method_10093(dir));
        if (level instanceof class_3218 server) {
            CableNetwork.invalidate(server);
            PipeNetwork.invalidate(server);
        }
    }

    private static void update(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof Recompute r)) return;
        class_2680 next = r.recompute(level, pos, state);
        // The state is written only when a side actually changed, which avoids needless block
        // updates.
        if (next != state) level.method_8652(pos, next, 3);
    }

    /** Whether the block is a cable or an item pipe. */
    public static boolean isConduit(class_2248 b) {
        return b instanceof CableBlock || b instanceof ItemPipeBlock;
    }

    /** Conduit blocks that re-derive their connections on refresh. */
    public interface Recompute {
        /**
         * Returns the state with every side re-derived, or the same instance if nothing changed.
         */
        class_2680 recompute(class_1937 level, class_2338 pos, class_2680 state);
    }
}

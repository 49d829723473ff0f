package com.obvizo.simplemachines.cable;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.assembly.Worktops;
import com.obvizo.simplemachines.compat.mc.Interactions;
import com.obvizo.simplemachines.compat.mc.Removal;
import com.obvizo.simplemachines.entangled.EntangledAccess;
import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jspecify.annotations.Nullable;

/**
 * One length of energy cable — a thin core with a segment reaching toward
 * each connected neighbour, so corners, junctions and dead ends all render
 * naturally. Each side's connection is recalculated from the blocks around
 * it whenever anything changes.
 * <p>
 * Cables connect to cables of the same tier and to the machine's {@linkplain
 * EnergyBuffer ENERGY} capability: a neighbour the energy lookup finds is a
 * valid connection, whatever block it belongs to.
 */
public class CableBlock extends class_2248 implements class_2343, Conduits.Recompute {
    /**
     * Blocks built through this codec always get tier 0, whatever tier they were registered with.
     */
    public static final MapCodec<CableBlock> CODEC = method_54094(p -> new CableBlock(p, 0));

    /** The conduit tier — one block per tier; see {@link Voltage}. */
    public final int tier;

    public CableBlock(class_4970.class_2251 properties, int tier) {
        super(properties);
        this.tier = tier;
        // The default state starts with all six connection values false, so a fresh cable is the
        // bare core, SHAPES[0].
        class_2680 state = field_10647.method_11664();
        for (class_2746 p : class_2429.field_11329.values()) state = state.method_11657(p, false);
        method_9590(state);
    }

    @Override
    protected MapCodec<CableBlock> method_53969() { return CODEC; }

    /** FE per tick this cable's tier carries ({@link Voltage}). */
    public int rate() {
        // The tier indexes Voltage.RATE directly, so it must lie within that array's bounds.
        return Voltage.RATE[tier];
    }

    // ---- Connections ----

    /** Whether this cable should connect toward {@code dir} from {@code pos}. */
    private boolean connects(class_4538 level, class_2338 pos, class_2350 dir, class_2680 neighbour, boolean current) {
        // Two cables connect only at equal tiers, even when both are undyed. joins() then adds the
        // checks on blocked faces at either end and on dye.
        if (neighbour.method_26204() instanceof CableBlock other)
            return other.tier == tier && ConduitBlockEntity.joins(level, pos, dir);

        // A blocked face on this side seals the connection.
        if (ConduitBlockEntity.blockedAt(level, pos, dir)) return false;

        // Nothing to connect to in air.
        if (neighbour.method_26215()) return false;

        // Anything exposing the energy capability connects.
        if (level instanceof class_1937 real) {
            // Entanglement decides whether the neighbour may be reached (see EntangledAccess).
            class_2338 target = pos.method_10093(dir);
            // The neighbour is asked for energy on its own face toward this cable, the opposite of
            // dir. The lookup is handed over as an unevaluated supplier.
            return EntangledAccess.check(real, target, pos,
                    () -> EnergyBuffer.lookup.has(real, target, dir.method_10153()));
        }
        // Without a class_1937 the capability lookup can't run, so this side keeps whatever value
        // it already has.
        return current;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = method_9564();
        for (class_2350 dir : class_2350.values()) {
            class_2680 neighbour = level.method_8320(pos.method_10093(dir));
            state = state.method_11657(class_2429.field_11329.get(dir), connects(level, pos, dir, neighbour, false));
        }
        return state;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour,
                                     class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // Only the side facing the changed neighbour is re-derived. The other five keep their
        // values.
        class_2746 prop = class_2429.field_11329.get(dir);
        class_2680 next = state.method_11657(prop,
                connects(level, pos, dir, neighbour, state.method_11654(prop)));
        // A changed connection drops the cached networks of the level.
        if (next != state && level instanceof class_3218 server) CableNetwork.invalidate(server);
        return next;
    }

    @Override
    public class_2680 recompute(class_1937 level, class_2338 pos, class_2680 state) {
        for (class_2350 dir : class_2350.values()) {
            class_2746 prop = class_2429.field_11329.get(dir);
            state = state.method_11657(prop, connects(level, pos, dir, level.method_8320(pos.method_10093(dir)), state.method_11654(prop)));
        }
        return state;
    }

    /** Whether a cable at {@code pos} may face {@code side} — a blocked face may not; a null side always may. */
    public static boolean open(class_1922 level, class_2338 pos, @Nullable class_2350 side) {
        // A null side counts as open, so callers without a side are never refused.
        return side == null || !ConduitBlockEntity.blockedAt(level, pos, side);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Only a known placer is recorded; a null placer skips ownership entirely.
        if (placer != null) Conduits.placed(level, pos, placer);
    }

    // ---- Block entity ----

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ConduitBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand,
            class_3965 hitResult) {
        return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hitResult));
    }

    protected class_1269 useItemOn$(class_1799 held, class_2680 state, class_1937 level, class_2338 pos,
                                    class_1657 player, class_1268 hand, class_3965 hit) {
        // A held item that is not a dye comes back as TRY_WITH_EMPTY_HAND, so the interaction
        // passes on.
        return Conduits.dye(held, state, level, pos, player);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        // Invalidate only when this block newly appears here. A state change of an existing cable
        // is handled in method_9559.
        if (level instanceof class_3218 server && !oldState.method_27852(this)) {
            CableNetwork.invalidate(server);
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Removal handling runs before the superclass, while the old state and block entity are
        // still in place.
        Removal.onRemove(level, pos, state, newState);
        super.method_9536(state, level, pos, newState, movedByPiston);
        // Tell the whole network to re-trace around the gap.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 server)
            affectNeighborsAfterRemoval(state, server, pos, movedByPiston);
    }

    /** Runs after the removal propagates; drops the level's cached cable networks. */
    protected void affectNeighborsAfterRemoval(class_2680 state, class_3218 level, class_2338 pos,
                                               boolean movedByPiston) {
        // The base version only drops the cached networks; subclasses can add to it.
        CableNetwork.invalidate(level);
    }

    // ---- Shape ----

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Bit i stands for dirs[i]. The order of dirs must match the arms table below. Connections
        // on dirs[1] and dirs[5] give mask 0b100010 = 34.
        int mask = 0;
        class_2350[] dirs = class_2350.values();
        for (int i = 0; i < dirs.length; i++) {
            if (state.method_11654(class_2429.field_11329.get(dirs[i]))) mask |= 1 << i;
        }
        // A player holding a screwdriver also gets arms on the blocked faces.
        if (context instanceof class_3727 ec
                && ec.method_32480() instanceof class_1657 player
                && (player.method_6047().method_31573(Worktops.SCREWDRIVERS)
                || player.method_6079().method_31573(Worktops.SCREWDRIVERS))) {
            // Blocked faces add arms to the outline only. The connection values in the state stay
            // as they are.
            for (int i = 0; i < dirs.length; i++)
                if (ConduitBlockEntity.blockedAt(level, pos, dirs[i])) mask |= 1 << i;
        }
        // Six bits keep mask within 0..63, the bounds of SHAPES.
        return SHAPES[mask];
    }

    /** A core cube plus one arm per direction; the 64 states index them by mask. */
    private static final class_265[] SHAPES = new class_265[64];

    static {
        // Coordinates run 0..16, so the core is a 4-unit cube centred in the block. Each arm runs
        // from the core to one face.
        class_265 core = method_9541(6, 6, 6, 10, 10, 10);
        class_265[] arms = {
                method_9541(6, 0, 6, 10, 6, 10),   // DOWN
                method_9541(6, 10, 6, 10, 16, 10), // UP
                method_9541(6, 6, 0, 10, 10, 6),   // NORTH
                method_9541(6, 6, 10, 10, 10, 16), // SOUTH
                method_9541(0, 6, 6, 6, 10, 10),   // WEST
                method_9541(10, 6, 6, 16, 10, 10), // EAST
        };
        // All 64 combinations are built once, so the shape lookup is only an array read.
        for (int mask = 0; mask < 64; mask++) {
            class_265 shape = core;
            for (int i = 0; i < 6; i++)
                if ((mask & (1 << i)) != 0) shape = class_259.method_1084(shape, arms[i]);
            SHAPES[mask] = shape;
        }
    }

    // ---- State ----

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The constructor sets every value in class_2429.field_11329 to false, so these six
        // properties must be the same six.
        builder.method_11667(class_2429.field_11332, class_2429.field_11335,
                class_2429.field_11331, class_2429.field_11328,
                class_2429.field_11327, class_2429.field_11330);
    }
}

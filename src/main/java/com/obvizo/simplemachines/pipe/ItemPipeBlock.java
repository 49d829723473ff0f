/*
 * Stores a pipe's six faces as enum block-state properties and recomputes each face's Link from
 * its neighbour on placement, on neighbour updates and in recompute. On a server, a changed link
 * invalidates the level's pipe networks and passes the old and new states to
 * Pipes.dropLostFilters. Pipes with an EXTRACT face schedule ticks every INTERVAL ticks, and each
 * tick pulls through every such face into one PipeNetwork. Outline shapes come from a 64-entry
 * table keyed by drawn faces, widened by filter plates whose combinations are cached on first use.
 */
package com.obvizo.simplemachines.pipe;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.cable.Conduits;
import com.obvizo.simplemachines.compat.mc.Interactions;
import com.obvizo.simplemachines.compat.mc.Removal;
import com.obvizo.simplemachines.entangled.EntangledAccess;

import java.util.EnumMap;
import java.util.Map;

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
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

import org.jspecify.annotations.Nullable;

/**
 * The pipe block: a round hub plus six per-face link properties that record
 * what each face touches (another pipe, an inventory, nothing). All shapes
 * are precomputed into lookup tables.
 */
public class ItemPipeBlock extends class_2248 implements class_2343, Conduits.Recompute {
    public static final MapCodec<ItemPipeBlock> CODEC = ItemPipeBlock.method_54094(ItemPipeBlock::new);

    /** Ticks between pulls through extracting faces. */
    public static final int INTERVAL = 10;
    public static final int BATCH = 8;

    /**
     * One enum property per direction, named by that direction's method_15434 string.
     */
    public static final Map<class_2350, class_2754<Link>> LINKS = new EnumMap<>(class_2350.class);
    /**
     * Indexed by a six-bit mask in which bit i stands for class_2350.values()[i]. The arms array
     * below must stay in that same order, because the building loop and method_9530 use the same
     * index.
     */
    private static final class_265[] SHAPES = new class_265[64];
    /**
     * Keyed by mask | filters << 6, which gives 64 × 64 entries. Entries start null and are built
     * on first request in method_9530.
     */
    private static final class_265[] FILTERED = new class_265[64 * 64];
    /** The plate shown on a filtered face, one per direction. */
    private static final class_265[] FILTER_BOXES = new class_265[6];

    static {
        for (class_2350 d : class_2350.values()) LINKS.put(d, class_2754.method_11850(d.method_15434(), Link.class));

        class_265 core = class_2248.method_9541(5.5, 5.5, 5.5, 10.5, 10.5, 10.5);
        class_265[] arms = new class_265[] {
                class_2248.method_9541(6.5, 0, 6.5, 9.5, 6, 9.5), class_2248.method_9541(6.5, 10, 6.5, 9.5, 16, 9.5),   // down, up
                class_2248.method_9541(6.5, 6.5, 0, 9.5, 9.5, 6), class_2248.method_9541(6.5, 6.5, 10, 9.5, 9.5, 16), // north, south
                class_2248.method_9541(0, 6.5, 6.5, 6, 9.5, 9.5), class_2248.method_9541(10, 6.5, 6.5, 16, 9.5, 9.5), // west, east
        };
        // Each mask joins the core with the arms of its set bits. Mask 0 is the bare 5-pixel core,
        // and mask 3 adds arms[0] and arms[1].
        for (int mask = 0; mask < 64; mask++) {
            class_265 shape = core;
            for (int i = 0; i < 6; i++) if ((mask & (1 << i)) != 0) shape = class_259.method_1084(shape, arms[i]);
            SHAPES[mask] = shape;
        }

        for (class_2350 d : class_2350.values()) {
            // Each plate is 7 pixels square and 1 deep at the face. The stem behind it is 5 square
            // and runs from depth 1 to depth 4.
            FILTER_BOXES[d.method_10146()] = class_259.method_1084(
                    face(d, 4.5, 11.5, 0, 1),  // the thin outer plate
                    face(d, 5.5, 10.5, 1, 4)); // the stem behind it
        }
    }

    /**
     * Builds a box spanning lo..hi on the two axes across face d and a..b deep from it. With a = 0
     * and b = 1, a positive-facing side gets 15..16 on the face's axis and a negative-facing side
     * gets 0..1.
     */
    private static class_265 face(class_2350 d, double lo, double hi, double a, double b) {
        // Depth is measured from the face, so positive-facing sides mirror it from the far edge.
        double n0 = (d.method_10171() == class_2350.class_2352.field_11056) ? 16 - b : a;
        double n1 = (d.method_10171() == class_2350.class_2352.field_11056) ? 16 - a : b;
        return switch (d.method_10166()) {
            case field_11048 -> class_2248.method_9541(n0, lo, lo, n1, hi, hi);
            case field_11052 -> class_2248.method_9541(lo, n0, lo, hi, n1, hi);
            case field_11051 -> class_2248.method_9541(lo, lo, n0, hi, hi, n1);
        };
    }

    public ItemPipeBlock(class_4970.class_2251 properties) {
        super(properties);
        // Every face starts as NONE. The properties themselves are registered in method_9515.
        class_2680 state = this.field_10647.method_11664();
        for (class_2754<Link> property : LINKS.values()) state = state.method_11657(property, Link.NONE);
        this.method_9590(state);
    }

    @Override protected MapCodec<? extends ItemPipeBlock> method_53969() { return CODEC; }

    public static Link link(class_2680 state, class_2350 direction) {
        // A state of any other block reads as NONE, so callers need not check the block first.
        return state.method_26204() instanceof ItemPipeBlock ? state.method_11654(LINKS.get(direction)) : Link.NONE;
    }

    /** The storage lookup a link connects to. */
    protected Transfer.Lookup lookup() { return Transfer.lookup; }

    /** Pulls from the storage at {@code from} through its {@code side}. */
    protected void pull(PipeNetwork net, class_3218 level, class_2338 from, class_2350 side) {
        net.pull(level, from, side);
    }

    /**
     * Only pipes of exactly the same class join, so a FluidPipeBlock never joins a plain
     * ItemPipeBlock, and even then only if ConduitBlockEntity.joins agrees. Air gives NONE. Where
     * storage is found, an existing LINK, EXTRACT or OFF is kept, and any other value becomes
     * LINK. Where storage is missing, that end value is kept only while this position holds no
     * ConduitBlockEntity; otherwise the face becomes NONE. An OFF face beside storage therefore
     * stays OFF across updates.
     */
    private Link connects(class_4538 level, class_2338 pos, class_2350 dir, class_2680 neighbour, Link current) {
        if (neighbour.method_26204() instanceof ItemPipeBlock other) {
            return other.getClass() == this.getClass() && ConduitBlockEntity.joins(level, pos, dir) ? Link.PIPE : Link.NONE;
        }
        if (neighbour.method_26215()) return Link.NONE;

        // Storage can only be probed in a real level; elsewhere the current link stays.
        if (level instanceof class_1937 real) {
            if (!EntangledAccess.check(real, pos.method_10093(dir), pos, () -> lookup().has(real, pos.method_10093(dir), dir.method_10153()))) {
                return current.end() && !(real.method_8321(pos) instanceof ConduitBlockEntity) ? current : Link.NONE;
            }
            return current.end() ? current : Link.LINK;
        }
        return current;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = this.method_9564();
        // Each face starts from NONE, so a freshly placed pipe beside storage begins as LINK,
        // never as EXTRACT or OFF.
        for (class_2350 d : class_2350.values()) {
            state = state.method_11657(LINKS.get(d), this.connects(level, pos, d, level.method_8320(pos.method_10093(d)), Link.NONE));
        }
        return state;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour, class_1936 level,
                                           class_2338 pos, class_2338 neighbourPos) {
        class_2754<Link> property = LINKS.get(dir);
        // Only the face toward the changed neighbour is recomputed. Networks are invalidated and
        // filters rechecked only when the state really changes and the level is a server level.
        class_2680 next = state.method_11657(property, this.connects(level, pos, dir, neighbour, state.method_11654(property)));
        if (next != state && level instanceof class_3218 server) {
            PipeNetwork.invalidate(server);
            Pipes.dropLostFilters(server, pos, state, next);
        }
        return next;
    }

    /** Rebuilds every face's link from the current world. */
    @Override
    public class_2680 recompute(class_1937 level, class_2338 pos, class_2680 state) {
        class_2680 old = state;
        for (class_2350 d : class_2350.values()) {
            class_2754<Link> property = LINKS.get(d);
            // Each face is passed its own current value, so EXTRACT and OFF faces survive while
            // their storage remains.
            state = state.method_11657(property, this.connects(level, pos, d, level.method_8320(pos.method_10093(d)), state.method_11654(property)));
        }
        // Filters on faces that are no longer drawn get dropped.
        if (level instanceof class_3218 server) Pipes.dropLostFilters(server, pos, old, state);
        return state;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Conduits.placed is skipped when nothing placed the block.
        if (placer != null) Conduits.placed(level, pos, placer);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ConduitBlockEntity(pos, state);
    }

    /** Routes the item interaction result through {@link Interactions}. */
    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
    }

    /** A held pipe filter gets fitted to the face; anything else is tried as dye. */
    protected class_1269 useItemOn$(class_1799 held, class_2680 state, class_1937 level, class_2338 pos,
                                    class_1657 player, class_1268 hand, class_3965 hit) {
        if (held.method_31574(SimpleMachines.pipeFilter)) return Pipes.fitFilter(held, state, level, pos, player, hit);
        return Conduits.dye(held, state, level, pos, player);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        return Pipes.openFilter(state, level, pos, player, hit);
    }

    /** Whether any face extracts; only such pipes schedule ticks. */
    public static boolean extracts(class_2680 state) {
        for (class_2754<Link> property : LINKS.values()) if (state.method_11654(property) == Link.EXTRACT) return true;
        return false;
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        if (level instanceof class_3218 server) {
            // Networks are invalidated here only when a different block stood here before. A state
            // change of a pipe already in place does not invalidate them at this point.
            if (!oldState.method_27852(this)) PipeNetwork.invalidate(server);
            // one period per pipe: a second wake-up while already armed would double the pull rate
            if (extracts(state) && !level.method_8397().method_8674(pos, this)) level.method_39279(pos, this, INTERVAL);
            return;
        }
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Returning without rescheduling ends the tick chain. In this class, only method_9615
        // starts it again, when it runs with a state that has an EXTRACT face.
        if (!extracts(state)) return;
        // One network lookup serves every extracting face in this tick. Each face pulls from the
        // neighbour on that side, through the side given by method_10153.
        PipeNetwork net = PipeNetwork.of(level, pos);
        for (class_2350 d : class_2350.values()) {
            if (state.method_11654(LINKS.get(d)) == Link.EXTRACT) pull(net, level, pos.method_10093(d), d.method_10153());
        }
        level.method_39279(pos, this, INTERVAL);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        Removal.onRemove(level, pos, state, newState);
        super.method_9536(state, level, pos, newState, movedByPiston);
        // Removal.onRemove runs in every case, but networks are invalidated only when the block
        // itself changes, not when only its state does.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 server) affectNeighborsAfterRemoval(state, server, pos, movedByPiston);
    }

    /** Invalidates the pipe networks once this pipe is gone. */
    protected void affectNeighborsAfterRemoval(class_2680 state, class_3218 level, class_2338 pos, boolean movedByPiston) {
        PipeNetwork.invalidate(level);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Bit i is set when face class_2350.values()[i] is drawn, and filters are masked to drawn
        // faces. Example: with faces 0 and 2 drawn, mask is 5. A filter on bit 0 then gives key 5
        // | 1 << 6 = 69, which is built once and afterwards read from FILTERED.
        int mask = 0;
        class_2350[] dirs = class_2350.values();
        for (int i = 0; i < 6; i++) if (state.method_11654(LINKS.get(dirs[i])).drawn()) mask |= 1 << i;
        int filters = (level.method_8321(pos) instanceof ConduitBlockEntity be) ? be.filterMask() & mask : 0;
        if (filters == 0) return SHAPES[mask];
        int key = mask | (filters << 6);
        class_265 shape = FILTERED[key];
        if (shape == null) {
            shape = SHAPES[mask];
            for (class_2350 d : dirs) {
                if ((filters & (1 << d.method_10146())) != 0) shape = class_259.method_1084(shape, FILTER_BOXES[d.method_10146()]);
            }
            FILTERED[key] = shape;
        }
        return shape;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        for (class_2350 d : class_2350.values()) builder.method_11667(LINKS.get(d));
    }
}

package com.obvizo.simplemachines.cable;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.pipe.PipeFilter;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_4844;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jspecify.annotations.Nullable;

/**
 * What a conduit remembers besides its shape — its dye, blocked faces,
 * filters, shown fluid and owner — and when one may join another
 * ({@link #joins}): same colour, neither side blocked. A colourless conduit
 * joins anything.
 */
public class ConduitBlockEntity extends CompatBlockEntity {
    /** The dye, or {@code -1} for an undyed conduit. */
    private int colour = -1;
    /** Six blocked faces — bit per {@link class_2350#method_10146}. */
    private int blocked;
    /** Filters by face. */
    private final Map<class_2350, PipeFilter> filters = new EnumMap<>(class_2350.class);
    /**
     * Bit form of the filter map's keys, kept in step by setFilter and load. It is what the client
     * receives.
     */
    private int filterMask;
    /** Which fluid was last shown ({@link #shownFluid}). */
    private class_3611 fluid = class_3612.field_15906;
    /**
     * Game time until which fluid is shown; 0 shows nothing.
     */
    private long fluidUntil;
    /** Who placed this conduit, if recorded. */
    private @Nullable UUID owner;

    public ConduitBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.conduitEntity, pos, state);
    }

    /** Who placed this conduit, if recorded. */
    public @Nullable UUID owner() { return owner; }

    /** Records who placed this conduit. */
    public void setOwner(@Nullable UUID who) { this.owner = who; method_5431(); }

    /** The placer of the conduit at {@code pos}, if recorded. */
    public static @Nullable UUID ownerAt(class_1922 level, class_2338 pos) {
        return level.method_8321(pos) instanceof ConduitBlockEntity be ? be.owner : null;
    }

    /** The dye, or null for a bare conduit. */
    public @Nullable class_1767 colour() {
        // The dye is stored by its int id, with -1 meaning undyed.
        return colour < 0 ? null : class_1767.method_7791(colour);
    }

    public void setColour(@Nullable class_1767 c) {
        this.colour = c == null ? -1 : c.method_7789();
        changed();
    }

    /** Whether face {@code dir} of this conduit is blocked. */
    public boolean blocked(class_2350 dir) { return (blocked & (1 << dir.method_10146())) != 0; }

    /** Flips a face between open and blocked; returns whether it is now open. */
    public boolean toggle(class_2350 dir) {
        // XOR flips one face's bit. Toggling face index 2 with blocked = 0 gives 4, and toggling
        // again gives 0.
        blocked ^= 1 << dir.method_10146();
        changed();
        return !blocked(dir);
    }

    // ---- Item filtering ----

    /** The filter at face {@code dir}, if any. */
    public @Nullable PipeFilter filter(class_2350 dir) { return filters.get(dir); }

    /** Whether a filter sits on face {@code dir}. */
    public boolean hasFilter(class_2350 dir) { return (filterMask & (1 << dir.method_10146())) != 0; }

    /** One bit per face with a filter. */
    public int filterMask() { return filterMask; }

    public void setFilter(class_2350 dir, @Nullable PipeFilter f) {
        // The mask is rebuilt from the map each time, so the two never drift apart.
        if (f == null) filters.remove(dir); else filters.put(dir, f);
        filterMask = mask(filters);
        changed();
    }

    /** Removes a filter — the item to hand back (empty if there was none). */
    public class_1799 removeFilter(class_2350 dir) {
        PipeFilter f = filters.get(dir);
        // A face without a filter returns an empty stack and leaves the entity unchanged, with no
        // resend.
        if (f == null) return class_1799.field_8037;
        setFilter(dir, null);
        return filterItem(f);
    }

    /** A filter as an item; a non-empty filter is stored on the stack. */
    public static class_1799 filterItem(PipeFilter f) {
        class_1799 stack = new class_1799(SimpleMachines.pipeFilter);
        // An empty filter becomes a bare item with no stored component.
        if (!f.equals(PipeFilter.EMPTY)) stack.method_57379(SimpleMachines.FILTER, f);
        return stack;
    }

    private static int mask(Map<class_2350, PipeFilter> map) {
        int result = 0;
        for (class_2350 dir : map.keySet()) result |= 1 << dir.method_10146();
        return result;
    }

    // ---- Fluid passage ----

    /** The fluid shown through this conduit right now. */
    public class_3611 shownFluid(long gameTime) {
        // Once fluidUntil passes, the empty fluid is shown without any resend.
        return gameTime < fluidUntil ? fluid : class_3612.field_15906;
    }

    public void showFluid(class_3611 f, long gameTime, int ticks) {
        // Re-showing the same fluid only renews it part-way through — every
        // drawer held open would otherwise resend the block entity each tick.
        if (f == fluid && fluidUntil - gameTime > ticks / 2) return;
        this.fluid = f;
        this.fluidUntil = gameTime + ticks;
        // The same state is passed as old and new, because only the block entity data changed.
        if (field_11863 != null) field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
    }

    /** Filters drop as items when the conduit is removed. */
    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        super.preRemoveSideEffects(pos, state);
        // Filters drop only on a level where method_8608() is false, and not when there is no
        // level.
        if (field_11863 == null || field_11863.method_8608()) return;
        for (PipeFilter f : filters.values()) class_2248.method_9577(field_11863, pos, filterItem(f));
        // Clearing after dropping keeps a repeated call from dropping the filters twice.
        filters.clear();
    }

    private void changed() {
        // Marks the data for saving, then resends it so clients see the new dye, faces or filters.
        method_5431();
        if (field_11863 != null) {
            class_2680 state = method_11010();
            field_11863.method_8413(method_11016(), state, state, 3);
        }
    }

    // ---- Joining ----

    /** The dye of the conduit at {@code pos}, or null. */
    public static @Nullable class_1767 colourAt(class_1922 level, class_2338 pos) {
        return level.method_8321(pos) instanceof ConduitBlockEntity be ? be.colour() : null;
    }

    /** Whether face {@code dir} of the conduit at {@code pos} is blocked. */
    public static boolean blockedAt(class_1922 level, class_2338 pos, class_2350 dir) {
        // A position with no conduit block entity has no blocked faces.
        return level.method_8321(pos) instanceof ConduitBlockEntity be && be.blocked(dir);
    }

    /** Whether the strands at {@code pos} and its {@code dir} neighbour join. */
    public static boolean joins(class_1922 level, class_2338 pos, class_2350 dir) {
        class_2338 n = pos.method_10093(dir);
        // A blocked face at either end separates the two conduits.
        if (blockedAt(level, pos, dir) || blockedAt(level, n, dir.method_10153())) return false;
        class_1767 a = colourAt(level, pos), b = colourAt(level, n);
        // Undyed joins anything. Red joins red, but red does not join blue.
        return a == null || b == null || a == b;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to undyed and all faces open.
        colour = input.getIntOr("colour", -1);
        blocked = input.getIntOr("blocked", 0);
        // Cleared before reading, so a reload keeps no filters from before.
        filters.clear();
        for (class_2350 dir : class_2350.values()) {
            input.read("filter_" + dir.method_15434(), PipeFilter.CODEC)
                    .ifPresent(f -> filters.put(dir, f));
        }
        // Only the update tag writes "filters". Otherwise the mask is rebuilt from the loaded
        // filters.
        filterMask = input.getIntOr("filters", mask(filters));
        // A blank or unparsable id leaves the empty fluid.
        class_2960 id = class_2960.method_12829(input.getStringOr("fluid", ""));
        fluid = id == null ? class_3612.field_15906 : class_7923.field_41173.method_10223(id);
        fluidUntil = input.getLongOr("fluid_until", 0L);
        owner = input.read("owner", class_4844.field_25122).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("colour", colour);
        output.putInt("blocked", blocked);
        filters.forEach((dir, f) ->
                output.store("filter_" + dir.method_15434(), PipeFilter.CODEC, f));
        if (owner != null)
            output.store("owner", class_4844.field_25122, owner);
    }

    @Override
    public class_2487 method_16887(
            class_7225.class_7874 registries) {
        // The client tag carries dye, blocked faces, filter bits and fluid. It carries neither the
        // filters themselves nor the owner.
        class_2487 tag = new class_2487();
        tag.method_10569("colour", colour);
        tag.method_10569("blocked", blocked);
        tag.method_10569("filters", filterMask);
        // The fluid is only sent while one is set.
        if (fluid != class_3612.field_15906) {
            tag.method_10582("fluid", class_7923.field_41173
                    .method_10221(fluid).toString());
            tag.method_10544("fluid_until", fluidUntil);
        }
        return tag;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}

/*
 * Edits the filter on one face of a conduit through nine ghost slots that mirror the filter's
 * items and three flags exposed by a property delegate. Edits go through setGhost and method_7604,
 * which write a changed filter back with pipe.setFilter. current() rereads the pipe on each use,
 * so no filter object is kept. A menu built with client() has no pipe, so the same code only
 * changes its local slots, and its flags are filled by syncing.
 */
package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.compat.mc.CompatMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import org.jspecify.annotations.Nullable;

/**
 * Editor for one pipe face's filter: a grid of ghost slots holding single
 * items, plus three synced toggles.
 */
public class FilterMenu extends CompatMenu {
    public static final int SLOTS = 9;

    private final class_1277 ghosts = new class_1277(SLOTS);
    private final class_3913 data;
    private final @Nullable ConduitBlockEntity pipe;
    private final class_2350 side;

    /** Client-side menu without a pipe behind it. */
    public static FilterMenu client(int id, class_1661 inventory) {
        return new FilterMenu(id, inventory, null, class_2350.field_11043);
    }

    public FilterMenu(int id, class_1661 inventory, @Nullable ConduitBlockEntity pipe, class_2350 side) {
        super(SimpleMachines.FILTER_MENU, id);
        this.pipe = pipe;
        this.side = side;

        if (pipe != null) for (int i = 0; i < SLOTS; i++) ghosts.method_5447(i, current().item(i));

        // Synced so the toggle symbols reflect the real filter state.
        this.data = pipe == null ? new class_3919(3) : new class_3913() {
            @Override public int method_17390(int i) {
                PipeFilter f = current();
                return ((i == 0) ? f.deny : (i == 1) ? f.tags : f.data) ? 1 : 0;
            }
            @Override public void method_17391(int i, int value) {}
            @Override public int method_17389() { return 3; }
        };

        // Lays the ghosts out as a 3×3 grid in 18-pixel steps; slot 4, for example, sits at x = 26
        // + 18 = 44 and y = 17 + 18 = 35. Both overrides answer false, and method_7593 edits these
        // slots instead.
        for (int i = 0; i < SLOTS; i++) {
            method_7621(new class_1735(ghosts, i, 26 + (i % 3) * 18, 17 + (i / 3) * 18) {
                @Override public boolean method_7680(class_1799 stack) { return false; }
                @Override public boolean method_7674(class_1657 player) { return false; }
            });
        }
        addStandardInventorySlots(inventory, 8, 84);
        method_17360(data);
    }

    private PipeFilter current() {
        // Falls back to PipeFilter.EMPTY when there is no pipe or the face has no filter, so
        // callers never get null.
        PipeFilter f = pipe == null ? null : pipe.filter(side);
        return f == null ? PipeFilter.EMPTY : f;
    }

    public boolean setting(int i) { return data.method_17390(i) != 0; }

    private void setGhost(int slot, class_1799 stack) {
        // Stores a copy of the stack with a count of one. The pipe is updated only while its face
        // still has a filter; otherwise only the local slot changes.
        class_1799 one = stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1);
        ghosts.method_5447(slot, one);
        if (pipe != null && pipe.filter(side) != null) pipe.setFilter(side, current().withItem(slot, one));
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 input, class_1657 player) {
        // Clicks on ghost slots never reach the superclass. field_7790 sets the ghost from
        // method_34255(), field_7794 or field_7795 clears it, and any other input does nothing.
        if (slotId >= 0 && slotId < SLOTS) {
            if (input == class_1713.field_7790) setGhost(slotId, method_34255());
            else if (input == class_1713.field_7794 || input == class_1713.field_7795) setGhost(slotId, class_1799.field_8037);
            return;
        }
        super.method_7593(slotId, button, input, player);
    }

    /** Shift-click copies the stack into the first free ghost slot, unless it is already there. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index < SLOTS) return class_1799.field_8037;
        class_1799 stack = field_7761.get(index).method_7677();
        if (stack.method_7960()) return class_1799.field_8037;

        // The scan remembers the first empty slot, and a matching ghost anywhere ends it without
        // change. With ghosts A, empty, B, a shift-clicked B returns at slot 2 and leaves slot 1
        // empty. The player's stack is never moved.
        int free = -1;
        for (int i = 0; i < SLOTS; i++) {
            class_1799 g = ghosts.method_5438(i);
            if (g.method_7960()) { if (free < 0) free = i; }
            else if (class_1799.method_31577(g, stack)) return class_1799.field_8037;
        }
        if (free >= 0) setGhost(free, stack);
        return class_1799.field_8037;
    }

    public boolean method_7604(class_1657 player, int id) {
        // Ids 0 to 2 match the indices the delegate reports. Any id in that range answers true,
        // even when there is no filter to toggle.
        if (id < 0 || id > 2) return false;
        if (pipe != null && pipe.filter(side) != null) pipe.setFilter(side, current().toggle(id));
        return true;
    }

    /** Valid while the pipe and its face filter exist and the player is within reach. */
    @Override
    public boolean method_7597(class_1657 player) {
        return pipe == null || (!pipe.method_11015()
                && pipe.filter(side) != null
                && class_1263.method_49105(pipe, player));
    }

    /** Ghost slots never take part in dragging or collecting. */
    @Override
    public boolean method_7615(class_1735 slot) { return slot.field_7871 != ghosts; }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) { return slot.field_7871 != ghosts; }
}

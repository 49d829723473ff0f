/*
 * Lays out the programmer screen: one single-item slot that accepts only cards EntangledLink deems
 * programmable, then the player inventory, then a block of synced integers. The server copy holds
 * the real block entity and turns button clicks into calls on it. The client copy, built by
 * client(), holds a blank container, a fresh data array and no machine, so its buttons do nothing
 * locally and its getters only decode words the server syncs.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatMenu;
import com.obvizo.simplemachines.machine.EnergyMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import org.jspecify.annotations.Nullable;

/** The programmer's card slot, private toggle and channel-set keypad. */
public class EntangledProgrammerMenu extends CompatMenu {
    /**
     * Button ids sent from the screen; each maps to one call on the block entity in method_7604.
     */
    public static final int BUTTON_RANDOM = 0;
    public static final int BUTTON_PRIVATE = 1;
    public static final int BUTTON_WRITE = 2;
    /** Keypad digits: button {@code 1000 + n} sets the pending channel to {@code n}. */
    public static final int BUTTON_SET = 1000;

    /**
     * Card slot position on the screen, in pixels.
     */
    public static final int CARD_X = 120;
    public static final int CARD_Y = 41;

    private final class_1263 container;
    private final class_3913 data;
    private final @Nullable EntangledProgrammerBlockEntity machine;

    /**
     * Client copy: a blank one-slot container and an empty data array of DATA_COUNT words that
     * server sync fills in; machine is null.
     */
    public static EntangledProgrammerMenu client(final int id, final class_1661 inventory) {
        return new EntangledProgrammerMenu(id, inventory, new class_1277(1), new class_3919(EntangledProgrammerBlockEntity.DATA_COUNT), null);
    }

    public EntangledProgrammerMenu(final int id, final class_1661 inventory, final class_1263 container,
                                   final class_3913 data, final @Nullable EntangledProgrammerBlockEntity machine) {
        super(SimpleMachines.PROGRAMMER_MENU, id);
        // Size checks run before anything else, so a too-small container or data array fails at
        // construction rather than on first read.
        method_17359(container, 1);
        method_17361(data, EntangledProgrammerBlockEntity.DATA_COUNT);
        this.container = container;
        this.data = data;
        this.machine = machine;

        // Slot 0 accepts only programmable cards and holds at most one.
        this.method_7621(new class_1735(container, 0, CARD_X, CARD_Y) {
            @Override
            public boolean method_7680(final class_1799 stack) {
                return EntangledLink.programmable(stack);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });
        // The player inventory takes slot indices 1 to 36, which the quick-move ranges below rely
        // on.
        addStandardInventorySlots(inventory, 8, 84);
        method_17360(data);
    }

    @Override
    public boolean method_7604(final class_1657 player, final int id) {
        // Client copies have no machine and non-server levels are refused, so there every click
        // returns false.
        if (this.machine == null || !(player.method_37908() instanceof class_3218 level)) {
            return false;
        }
        if (id == BUTTON_RANDOM) {
            this.machine.random(level, player);
        } else if (id == BUTTON_PRIVATE) {
            this.machine.togglePrivate();
        } else if (id == BUTTON_WRITE) {
            this.machine.write(level, player);
        } else if (id >= BUTTON_SET && id <= BUTTON_SET + EntangledLink.MAX) {
            this.machine.setCode(id - BUTTON_SET);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean method_7597(final class_1657 player) {
        return this.container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(final class_1657 player, final int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        // From the card slot, items go to inventory indices 1 to 36, filling from the end first;
        // from the inventory, only a stack the card slot accepts moves, into slot 0.
        if (index == 0) {
            if (!this.method_7616(stack, 1, 37, true)) {
                return class_1799.field_8037;
            }
        } else if (this.field_7761.get(0).method_7680(stack) && this.method_7616(stack, 0, 1, false)) {
            // into the card slot
        } else {
            return class_1799.field_8037;
        }

        // An emptied stack is cleared from the slot; otherwise the slot is only marked changed.
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // When nothing moved, returning empty stops repeated shift-click moves; otherwise the
        // pre-move copy is returned.
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return original;
    }

    public int energy() {
        // Energy spans two 16-bit words: word 2 = 0x86A0 and word 3 = 0x0001 give 0x186A0, which
        // is 100000.
        return (this.data.method_17390(2) & 0xFFFF) | ((this.data.method_17390(3) & 0xFFFF) << 16);
    }

    public int capacity() {
        // Word 4 counts thousands and is floored at 1, so energyFraction never divides by zero: 0
        // gives 1000.
        return Math.max(1, this.data.method_17390(4)) * 1000;
    }

    public int upgrades() {
        // Only the low byte is the upgrade count; higher bits carry flags such as the sender-only
        // bit below.
        return this.data.method_17390(6) & 0xFF;
    }

    /** Tier voltage straight from the synced upgrades word. */
    public int voltage() {
        return EnergyMenu.voltage(this.data.method_17390(6));
    }

    /** Whether the sender-only bit is set in the upgrades word. */
    public boolean sendsOnly() {
        return (this.data.method_17390(6) & 0x400) != 0;
    }

    public int code() {
        // The code is stored plus one across words 7 and 8, so both words at zero decode to -1.
        return ((this.data.method_17390(7) & 0xFFFF) | ((this.data.method_17390(8) & 0xFFFF) << 16)) - 1;
    }

    public boolean isPrivate() {
        // Any nonzero word 9 counts as private.
        return this.data.method_17390(9) != 0;
    }

    public int status() {
        return this.data.method_17390(10);
    }

    /** Charge level, clamped to {@code [0, 1]}. */
    public float energyFraction() {
        return class_3532.method_15363((float) energy() / capacity(), 0.0F, 1.0F);
    }
}

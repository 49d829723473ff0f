/*
 * Lays out an entangled tank screen: an input slot for empty or filled buckets, an output slot
 * nothing can be placed into, and the player inventory. The fluid and amount shown come from two
 * extra data words that the tank fills with the fluid's registry id and its amount in
 * millibuckets. Shift-clicks move buckets from the inventory into the input, and anything in
 * either tank slot back to the inventory.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_7923;

/** The menu for an entangled tank. */
public class EntangledTankMenu extends EntangledDeviceMenu {
    public static final int INV_Y = 98;
    public static final int HEIGHT = 180;

    /**
     * Both tank slots share x 40; the output sits 24 pixels below the input.
     */
    public static final int IN_X = 40;
    public static final int IN_Y = 20;
    public static final int OUT_Y = 44;

    private final class_1263 container;

    public static EntangledTankMenu client(final int id, final class_1661 inventory) {
        // Client copy: a blank two-slot container and data sized to the base device count.
        return new EntangledTankMenu(id, inventory, new class_1277(2), new class_3919(EntangledDeviceBlockEntity.DATA_COUNT));
    }

    public EntangledTankMenu(final int id, final class_1661 inventory, final class_1263 container,
                             final class_3913 data) {
        super(SimpleMachines.TANK_MENU, id, data);
        // The size check comes before the slots are added, so a container with fewer than two
        // slots fails here.
        method_17359(container, 2);
        this.container = container;

        this.method_7621(new class_1735(container, 0, IN_X, IN_Y) {
            @Override
            public boolean method_7680(final class_1799 stack) {
                return EntangledTankMenu.bucket(stack);
            }
        });
        // The output slot refuses all placement by players; the tank's work step stores processed
        // buckets there.
        this.method_7621(new class_1735(container, 1, IN_X, OUT_Y) {
            @Override
            public boolean method_7680(final class_1799 stack) {
                return false;
            }
        });
        // The player inventory takes indices 2 to 37, matching the quick-move range below.
        addStandardInventorySlots(inventory, 8, INV_Y);
        method_17360(data);
    }

    /**
     * The same test the tank applies to slot 0: an empty bucket, or a bucket whose fluid is not
     * empty.
     */
    static boolean bucket(final class_1799 stack) {
        return stack.method_31574(class_1802.field_8550)
                || stack.method_7909() instanceof class_1755 bucket && bucket.field_7905 != class_3612.field_15906;
    }

    // The channel's shared store, from the synced extras.

    public class_3611 fluid() {
        // Turns the synced registry id back into a fluid.
        return class_7923.field_41173.method_10200(extra(0));
    }

    public int millibuckets() {
        // The server divides the raw amount by 81, so 81000 units show as 1000.
        return extra(1);
    }

    @Override
    public boolean method_7604(final class_1657 player, final int id) {
        // The container passed on the server side is the tank itself.
        return id == BUTTON_LOADER && toggleLoader(this.container);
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

        // From either tank slot, items go to inventory indices 2 to 37, filling from the end
        // first; from the inventory, only buckets move, into the input.
        if (index < 2) {
            if (!this.method_7616(stack, 2, 38, true)) {
                return class_1799.field_8037;
            }
        } else if (bucket(stack) && this.method_7616(stack, 0, 1, false)) {
            // into the input
        } else {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // When nothing moved, returning empty stops repeated shift-click moves.
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return original;
    }
}

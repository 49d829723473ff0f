package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.pipe.FluidStore;
import com.obvizo.simplemachines.pipe.TankBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7923;

/**
 * One tank on an entangled channel. A bucket pours whatever it holds into the channel's shared
 * store, and an empty bucket fills from it; lines push to or draw from that store just like any
 * other tank. Every tank on the channel shows the same level.
 *
 * <p>The menu extras carry the fluid's registry id and the amount in millibuckets.
 */
public class EntangledTankBlockEntity extends EntangledDeviceBlockEntity implements FluidStore {
    /**
     * Amounts count 81 units per millibucket, so a bucket is 81000 and the capacity of 1,296,000
     * is 16 buckets.
     */
    private static final long MB = 81;
    private static final long BUCKET = MB * 1000;
    // Slot 0: buckets going in. Slot 1: processed buckets coming out.

    public EntangledTankBlockEntity(final class_2338 pos, final class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.TANK), pos, state, 2, EntangledData.TANK);
    }

    // The channel's shared store.

    private TankContents contents() {
        EntangledData.Channel channel = channel();
        // With no channel, or nothing stored in it, the tank reads as empty.
        return channel != null && channel.fluid != null
                ? channel.fluid
                : new TankContents(class_3612.field_15906, 0);
    }

    @Override
    public class_3611 fluid() {
        return contents().fluid();
    }

    @Override
    public long amount() {
        return contents().amount();
    }

    @Override
    public long capacity() {
        return 1_296_000L;
    }

    @Override
    public long room(final class_3611 fluid) {
        // An unlinked tank offers no room, so lines can't push into it.
        if (channel() == null || fluid == class_3612.field_15906) {
            return 0;
        }
        TankContents current = contents();
        // A tank never holds two fluids: a line won't mix into a different one.
        if (current.amount() != 0 && TankBlockEntity.still(fluid) != current.fluid()) {
            return 0;
        }
        return capacity() - current.amount();
    }

    @Override
    public void set(final class_3611 fluid, final long amount) {
        EntangledData.Channel channel = channel();
        if (channel == null) {
            return;
        }
        // Zero, a negative amount or the empty fluid clears the store. Otherwise the amount is
        // clamped to capacity and the fluid is stored in its still form.
        channel.fluid = amount <= 0 || fluid == class_3612.field_15906
                ? null : new TankContents(TankBlockEntity.still(fluid), Math.min(amount, capacity()));
    }

    @Override
    public void changed() {
        this.method_5431();
    }

    // Bucket filling and emptying.

    @Override
    protected boolean isOutput(final int slot) {
        return slot == 1;
    }

    @Override
    protected boolean accepts(final class_3218 level, final int slot, final class_1799 stack) {
        // Input slot only: an empty bucket, or a bucket holding a fluid.
        return slot == 0 && (stack.method_31574(class_1802.field_8550) || stack.method_7909() instanceof class_1755 bucket
                && bucket.field_7905 != class_3612.field_15906);
    }

    @Override
    protected int extra(final int index) {
        if (index == 0) {
            return class_7923.field_41173.method_10206(fluid());
        }
        // Converts to millibuckets, so 81000 units reads as 1000.
        return (int) (amount() / MB);
    }

    @Override
    protected void work(final class_3218 level, final class_2338 pos, final class_2680 state, final Tier tier) {
        super.work(level, pos, state, tier);
        if (!this.online) {
            return;
        }
        class_1799 in = this.items.get(0);
        if (in.method_7909() instanceof class_1755 bucket && bucket.field_7905 != class_3612.field_15906) {
            // Pours only when a whole bucket fits and the emptied bucket fits in the output slot.
            if (room(bucket.field_7905) >= BUCKET && fits(1, new class_1799(class_1802.field_8550))) {
                // Read before the bucket is consumed, then set to that plus one bucket.
                long had = amount();
                in.method_7934(1);
                store(new class_1799(class_1802.field_8550));
                set(bucket.field_7905, had + BUCKET);
                this.method_5431();
            }
        } else if (in.method_31574(class_1802.field_8550) && amount() >= BUCKET
                && fluid().method_15774() != class_1802.field_8162) {
            class_3611 fluid = fluid();
            class_1799 full = new class_1799(fluid.method_15774());
            // A filled bucket is taken only if it fits in the output slot; otherwise the store and
            // the input stay as they are.
            if (fits(1, full)) {
                in.method_7934(1);
                store(full);
                set(fluid, amount() - BUCKET);
                this.method_5431();
            }
        }
    }

    // Name and menu.

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.entangled_tank");
    }

    @Override
    protected class_1703 method_5465(final int id, final class_1661 inventory) {
        return new EntangledTankMenu(id, inventory, this, this.menuData);
    }
}

/*
 * Keeps one fluid kind and an amount in storage units, where 81 units make one millibucket, up to
 * sixteen buckets. The set method handles every write to the two fields: it stores the still form,
 * clamps to capacity and clears the tank at zero. Insert and extract size a move from room or the
 * held amount and, unless simulating, call set and then changed. The same fluid and amount are
 * saved under the fluid and amount keys, sent to clients in the update tag, copied into the item's
 * TANK component, and read back from that component.
 */
package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3609;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9323;

/**
 * A tank holding a single fluid in one pool. Its contents are saved,
 * synced to clients and carried over to the item when broken.
 */
public class TankBlockEntity extends CompatBlockEntity implements FluidStore {
    /** One millibucket in storage units. */
    public static final long MB = 81;
    /**
     * A thousand millibuckets of 81 units each is 81,000, and CAPACITY is 16 × 81,000.
     */
    public static final long BUCKET = 81_000;
    /** Sixteen buckets. */
    public static final long CAPACITY = 1_296_000;

    /**
     * A new tank holds the empty fluid with amount 0; set keeps these two together, so a zero
     * amount always goes with the empty fluid.
     */
    private class_3611 fluid = class_3612.field_15906;
    private long amount;

    public TankBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.tankEntity, pos, state);
    }

    @Override
    public class_3611 fluid() {
        return fluid;
    }

    @Override
    public long amount() {
        return amount;
    }

    @Override
    public long capacity() {
        return CAPACITY;
    }

    /* One pool keeps one fluid. The tank stores the still form, so a
     * flowing fluid and its still form count as the same kind. */
    public static class_3611 still(class_3611 fluid) {
        return fluid instanceof class_3609 flowing ? flowing.method_15751() : fluid;
    }

    @Override
    public long room(class_3611 fluid) {
        if (fluid == class_3612.field_15906) return 0;
        // A tank that holds fluid takes only the same still kind, while an empty tank takes any
        // kind, so pouring water into a tank of lava gets 0.
        if (amount != 0 && still(fluid) != this.fluid) return 0;
        return CAPACITY - amount;
    }

    @Override
    public void set(class_3611 fluid, long amount) {
        // A zero or negative amount clears the tank just as the empty fluid does, so neither field
        // is left half set.
        if (amount <= 0 || fluid == class_3612.field_15906) {
            this.fluid = class_3612.field_15906;
            this.amount = 0;
        } else {
            this.fluid = still(fluid);
            this.amount = Math.min(amount, CAPACITY);
        }
    }

    public long insert(class_3611 fluid, long max, boolean simulate) {
        // Example: with 1,250,000 units held and max 81,000, room is 46,000, so 46,000 moves and
        // the tank ends at 1,296,000.
        long n = Math.min(max, room(fluid));
        if (n > 0 && !simulate) {
            set(fluid, amount + n);
            changed();
        }
        return n;
    }

    public long extract(class_3611 kind, long max, boolean simulate) {
        // The request is matched by its still form, so asking for the flowing variant drains the
        // stored still fluid.
        if (amount == 0 || still(kind) != fluid) return 0;
        long n = Math.min(max, amount);
        if (n > 0 && !simulate) {
            set(fluid, amount - n);
            changed();
        }
        return n;
    }

    @Override
    public void changed() {
        method_5431();
        // Outside a level only the dirty mark is set; inside one, a block update is also sent so
        // clients get the new contents.
        if (field_11863 != null) {
            field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
        }
    }

    private void read(String id, long amountValue) {
        // A malformed id gives null and empties the tank; a missing amount key passes 0, which set
        // also turns into an empty tank.
        class_2960 key = class_2960.method_12829(id);
        set(key == null ? class_3612.field_15906 : class_7923.field_41173.method_10223(key), amountValue);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        read(input.getStringOr("fluid", ""), input.getLongOr("amount", 0));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty tank writes no keys, and loading then falls back to amount 0.
        if (amount > 0) {
            output.putString("fluid", class_7923.field_41173.method_10221(fluid).toString());
            output.putLong("amount", amount);
        }
    }

    @Override
    protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        // Only a tank that holds fluid puts TANK on its item, so an empty tank's item shows the
        // empty tooltip.
        if (amount > 0) {
            components.method_57840(SimpleMachines.TANK, new TankContents(fluid, amount));
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        TankContents contents = components.get(SimpleMachines.TANK);
        if (contents != null) set(contents.fluid(), contents.amount());
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        // The contents already travel in the TANK component, so these keys are dropped from the
        // item's stored block entity data.
        output.discard("fluid");
        output.discard("amount");
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // This uses the same keys and the same empty case as saveAdditional.
        if (amount > 0) {
            tag.method_10582("fluid", class_7923.field_41173.method_10221(fluid).toString());
            tag.method_10544("amount", amount);
        }
        return tag;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}

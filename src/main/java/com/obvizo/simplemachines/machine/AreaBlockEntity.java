package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.assembly.Tier;

import net.minecraft.class_1264;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/**
 * Nine output slots and energy, working a square area in front of the
 * block: 5×5, or 9×9 at steel tier. Items that do not fit the slots drop
 * above the block.
 */
public abstract class AreaBlockEntity extends WorkBlockEntity {
    protected AreaBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state, int capacity, int maxIn) {
        super(type, pos, state, 9, capacity, maxIn, 0);
    }

    /** Radius of the square area: 4 (9×9) at steel tier, otherwise 2 (5×5). */
    public static int radius(Tier tier) {
        return tier == Tier.STEEL ? 4 : 2;
    }

    /** Centre of the area, radius + 1 blocks towards the facing. */
    protected class_2338 centre(class_2680 state, Tier tier) {
        class_2350 facing = state.method_11654(MachineBlock.FACING);
        // Offset by radius + 1 so the area starts one block ahead and never covers the machine
        // itself. At radius 2 the centre is 3 blocks away, and the area spans 1 to 5 blocks ahead.
        return method_11016().method_10079(facing, radius(tier) + 1);
    }

    /** The scanned box: 2r+1 square, reaching {@code height} blocks up. */
    protected class_238 area(class_2680 state, Tier tier, int height) {
        int r = radius(tier);
        class_2338 c = centre(state, tier);
        // Box maxima are exclusive block edges, hence + 1. At r = 2 the box is 5 blocks wide.
        // Height counts up from the centre's y.
        return new class_238(c.method_10263() - r, c.method_10264(), c.method_10260() - r,
                c.method_10263() + r + 1, c.method_10264() + height, c.method_10260() + r + 1);
    }

    @Override
    protected boolean isOutput(int slot) {
        return true; // every slot is an output
    }

    @Override
    public boolean energyOut(class_2350 side) {
        return false;
    }

    @Override public Layout layout() { return Layout.GRID; }

    /** Store the stack; drop what does not fit above the block. */
    protected void keep(class_1937 level, class_1799 stack) {
        class_1799 rest = store(stack);
        if (!rest.method_7960()) {
            class_2338 pos = method_11016();
            // Dropped at the block's centre, 1.1 up, just above its top face.
            class_1264.method_5449(level, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, rest);
        }
    }
}

package net.neoforged.neoforge.transfer.item;

import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's WorldlyContainerWrapper: the slots of a sided container that a side
 * reaches (all slots for a null side), with its insert and extract checks for that side, journaled
 * as {@link VanillaContainerWrapper} does.
 */
public class WorldlyContainerWrapper extends VanillaContainerWrapper {
    private final @Nullable class_2350 side;

    public WorldlyContainerWrapper(class_1278 container, @Nullable class_2350 side) {
        super(container, side != null ? container.method_5494(side) : allSlots(container));
        this.side = side;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return super.isValid(index, resource) && ((class_1278) container).method_5492(slot(index), resource.toStack(), side);
    }

    @Override
    boolean canExtract(int slot, class_1799 held) {
        return side == null || ((class_1278) container).method_5493(slot, held, side);
    }
}

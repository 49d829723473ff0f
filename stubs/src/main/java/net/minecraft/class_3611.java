package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's Fluid (intermediary class_3611): a kind of fluid (empty, water, lava and their flowing
 * forms), registered in class_7923.field_41173. Its bucket item, block and fill sound are looked up by vanilla id.
 */
public abstract class class_3611 {
    private class_3610 defaultState;

    /** getBucketItem: the filled bucket (air for the empty fluid). */
    public abstract class_1792 method_15774();

    /** Stand-in extra (isStill) */
    public abstract boolean isStill(class_3610 state);

    /** Stand-in extra (toBlockState): the block a fluid state stands for. */
    public abstract class_2680 toBlockState(class_3610 state);

    /** Stand-in extra (isEmpty) */
    public boolean isEmpty() {
        return false;
    }

    /** matchesType(other): the same fluid, flowing or still. */
    public boolean method_15780(class_3611 other) {
        return other == this;
    }

    /** getDefaultState */
    public class_3610 method_15785() {
        if (defaultState == null) defaultState = new class_3610(this, 8, false);
        return defaultState;
    }

    /** isIn(tag): the fluid registry's tag holds this fluid. */
    public boolean method_15791(class_6862<class_3611> tag) {
        return class_7923.field_41173.tagValues(tag).contains(this);
    }

    /** getBucketFillSound */
    public Optional<class_3414> method_32359() {
        return Optional.empty();
    }

    /** getRegistryEntry */
    public class_6880.class_6883<class_3611> method_40178() {
        class_2960 id = class_7923.field_41173.method_10221(this);
        return class_7923.field_41173.getEntry(id).orElseThrow(() -> new IllegalStateException("Unregistered fluid " + this));
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41173.method_10221(this);
        return id != null ? id.toString() : super.toString();
    }
}

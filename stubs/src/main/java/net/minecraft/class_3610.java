package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft 1.21.1's FluidState (intermediary class_3610): a fluid with its level (1-8, 8 = full) and falling flag. */
public final class class_3610 {
    private final class_3611 fluid;
    private final int level;
    private final boolean falling;

    /** Stand-in extra: use Fluid.getDefaultState / FlowableFluid.getFlowing rather than this. */
    public class_3610(class_3611 fluid, int level, boolean falling) {
        this.fluid = fluid;
        this.level = fluid.isEmpty() ? 0 : level;
        this.falling = falling;
    }

    /** Stand-in extra (getLevel) */
    public int getLevel() {
        return level;
    }

    /** Stand-in extra (isFalling) */
    public boolean isFalling() {
        return falling;
    }

    /** getBlockState */
    public class_2680 method_15759() {
        return fluid.toBlockState(this);
    }

    /** isIn(tag) */
    public boolean method_15767(class_6862<class_3611> tag) {
        return fluid.method_15791(tag);
    }

    /** isEmpty */
    public boolean method_15769() {
        return fluid.isEmpty();
    }

    /** isStill */
    public boolean method_15771() {
        return fluid.isStill(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_3610 s && s.fluid == fluid && s.level == level && s.falling == falling;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fluid, level, falling);
    }

    @Override
    public String toString() {
        return fluid + (method_15771() ? "" : "[level=" + level + (falling ? ",falling" : "") + "]");
    }
}

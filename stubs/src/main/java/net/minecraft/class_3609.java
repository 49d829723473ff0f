package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's FlowableFluid (intermediary class_3609): water and lava, each as a still and a flowing
 * fluid. The pair share bucket, block and sound; flowing states carry a level 1-8 and a falling flag.
 */
public class class_3609 extends class_3611 {
    private final String name;
    private final boolean still;
    private class_3609 stillFluid = this;
    private class_3609 flowingFluid = this;

    /** Stand-in extra: {@code name} is the vanilla base name ("water", "lava"). */
    public class_3609(String name, boolean still) {
        this.name = name;
        this.still = still;
    }

    /** Stand-in extra: links a still fluid and its flowing form. */
    public static void pair(class_3609 still, class_3609 flowing) {
        still.stillFluid = flowing.stillFluid = still;
        still.flowingFluid = flowing.flowingFluid = flowing;
    }

    /** getStill */
    public class_3611 method_15751() {
        return stillFluid;
    }

    /** Stand-in extra (getFlowing(level, falling)): a state of the flowing form. */
    public class_3610 getFlowing(int level, boolean falling) {
        return new class_3610(flowingFluid, Math.max(1, Math.min(8, level)), falling);
    }

    /** Stand-in extra (getStill(falling)) */
    public class_3610 getStill(boolean falling) {
        return falling ? new class_3610(stillFluid, 8, true) : stillFluid.method_15785();
    }

    @Override
    public class_1792 method_15774() {
        return class_7923.field_41178.method_10223(class_2960.method_60656(name + "_bucket"));
    }

    @Override
    public boolean isStill(class_3610 state) {
        return still;
    }

    @Override
    public boolean method_15780(class_3611 other) {
        return other == stillFluid || other == flowingFluid;
    }

    @Override
    public Optional<class_3414> method_32359() {
        String sound = name.equals("lava") ? "item.bucket.fill_lava" : "item.bucket.fill";
        return Optional.ofNullable(class_7923.field_41172.method_10223(class_2960.method_60656(sound)));
    }

    /** The fluid's block ("minecraft:water"/"minecraft:lava"), level 0 when still, 8 - level when flowing, 8 when falling. */
    @Override
    public class_2680 toBlockState(class_3610 state) {
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60656(name));
        class_2680 blockState = block.method_9564();
        int level = still ? 0 : state.isFalling() ? 8 : 8 - state.getLevel();
        return class_3612.withLevel(blockState, level);
    }
}

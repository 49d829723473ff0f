package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ItemPlacementContext (intermediary class_1750): a usage context for
 * placing a block: the hit block itself when it can be replaced, else the block beside the hit face.
 */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    protected boolean canReplaceExisting;

    public class_1750(class_1838 context) {
        this(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
    }

    public class_1750(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(world, player, hand, stack, hit);
        this.canReplaceExisting = world.method_8320(hit.method_17777()).method_45474();
        this.placementPos = canReplaceExisting ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
    }

    @Override
    public class_2338 method_8037() {
        return placementPos;
    }

    /** canPlace: the target block can be replaced. */
    public boolean method_7716() {
        return canReplaceExisting || method_8045().method_8320(method_8037()).method_45474();
    }

    /** getPlayerLookDirection: down/up when looking steeply, else the horizontal facing. */
    public class_2350 method_7715() {
        class_1657 player = method_8036();
        if (player == null) return class_2350.method_10143(2);
        float pitch = player.method_36455();
        if (pitch > 45.0f) return class_2350.method_10143(0);
        if (pitch < -45.0f) return class_2350.method_10143(1);
        return method_8042();
    }
}

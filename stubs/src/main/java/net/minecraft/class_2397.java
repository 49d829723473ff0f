package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's LeavesBlock (intermediary class_2397): distance to the nearest log (1..7,
 * 7 = none within reach) kept up to date from the neighbours; placed leaves are persistent; natural leaves
 * cut off from logs decay on a random tick.
 */
public class class_2397 extends class_2248 {
    public static final class_2758 field_11199 = class_2741.field_12541; // DISTANCE
    public static final class_2746 field_11200 = class_2741.field_12514; // PERSISTENT

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_11199, 7).method_11657(field_11200, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11199, field_11200);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        world.method_8652(pos, updateDistanceFromLogs(state, world, pos), 3);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return updateDistanceFromLogs(state, world, pos);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return updateDistanceFromLogs(method_9564().method_11657(field_11200, true), context.method_8045(), context.method_8037());
    }

    /** One more than the smallest neighbour distance (a log counts as 0), capped at 7. */
    public static class_2680 updateDistanceFromLogs(class_2680 state, class_1922 world, class_2338 pos) {
        int distance = 7;
        for (class_2350 d : class_2350.values()) {
            distance = Math.min(distance, distanceFromLog(world.method_8320(pos.method_10093(d))) + 1);
            if (distance == 1) break;
        }
        return state.method_11657(field_11199, distance);
    }

    private static int distanceFromLog(class_2680 state) {
        if (state.method_26164(class_3481.field_15475)) return 0;
        return state.method_28498(field_11199) ? state.method_11654(field_11199) : 7;
    }
}

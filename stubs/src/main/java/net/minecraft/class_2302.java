package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's CropBlock (intermediary class_2302): a crop with an age property that grows
 * on random ticks while on farmland. Its drops come from its loot table in data.
 */
public class class_2302 extends class_2248 {
    public static final class_2758 AGE = class_2741.field_12550;
    private static final class_265[] SHAPES = new class_265[8];

    static {
        for (int i = 0; i < 8; i++) SHAPES[i] = method_9541(0, 0, 0, 16, 2 + i * 2, 16);
    }

    public class_2302(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(method_9824(), 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AGE);
    }

    protected class_2758 method_9824() {
        return AGE;
    }

    public int method_9827() {
        return 7;
    }

    public int method_9829(class_2680 state) {
        return state.method_11654(method_9824());
    }

    public class_2680 method_9828(int age) {
        return method_9564().method_11657(method_9824(), age);
    }

    public final boolean method_9825(class_2680 state) {
        return method_9829(state) >= method_9827();
    }

    /** The item planted to grow this crop (wheat seeds here). */
    protected class_1935 method_9832() {
        return item("wheat_seeds");
    }

    static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(path));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        int max = method_9827();
        return SHAPES[Math.min(7, method_9829(state) * 7 / max)];
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Only farmland below is checked, whereas Minecraft's crop also needs a light level of at
        // least 8 or open sky.
        return world.method_8320(pos.method_10074()).method_27852(class_2246.field_10362);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only a change from below can remove the crop here, whereas Minecraft's plant rechecks
        // placement after a neighbour change from any side.
        return direction == class_2350.field_11033 && !state.method_26184(world, pos)
                ? class_2246.field_10124.method_9564() : state;
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        return new class_1799(method_9832());
    }
}

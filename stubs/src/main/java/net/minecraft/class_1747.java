package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockItem (intermediary class_1747): an item that places its block.
 * Placing asks the block for its placement state, sets it, hands the stack's components to the new
 * block entity, calls the block's onPlaced and uses up one item (not in creative).
 */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        class_1792.BLOCK_ITEMS.put(block, this);
    }

    /** getBlock. */
    public class_2248 method_7711() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /** place(context). */
    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_2680 state = block.method_9605(context);
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1799 stack = context.method_8041();
        if (state == null || !state.method_26184(world, pos)) return class_1269.field_5814;
        if (!world.method_8652(pos, withStackState(state, stack), 11)) return class_1269.field_5814;
        class_2680 placed = world.method_8320(pos);
        class_2586 be = world.method_8321(pos);
        if (be != null) be.readComponents(stack);
        if (placed.method_27852(block)) block.method_9567(world, pos, placed, context.method_8036(), stack);
        stack.method_57008(1, context.method_8036());
        return world.method_8608() ? class_1269.field_5812 : class_1269.field_21466;
    }

    /** The state with the property values the stack's block_state component names. */
    private static class_2680 withStackState(class_2680 state, class_1799 stack) {
        class_9275 values = stack.method_57825(class_9334.field_49623, class_9275.field_49284);
        for (class_2769<?> property : state.method_28501()) state = withValue(state, property, values);
        return state;
    }

    private static <T extends Comparable<T>> class_2680 withValue(class_2680 state, class_2769<T> property, class_9275 values) {
        T value = values.method_57418(property);
        return value == null ? state : state.method_11657(property, value);
    }

    @Override
    public String method_7876() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}

package net.neoforged.neoforge.transfer.item;

import net.minecraft.class_1799;
import net.neoforged.neoforge.transfer.resource.Resource;

/** Stand-in for NeoForge's ItemResource: an item with its component changes, without a count. */
public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(class_1799.field_8037);
    private final class_1799 stack;

    private ItemResource(class_1799 stack) {
        this.stack = stack;
    }

    /** The resource of a stack: its item and components (an empty stack gives EMPTY). */
    public static ItemResource of(class_1799 stack) {
        return stack.method_7960() ? EMPTY : new ItemResource(stack.method_46651(1));
    }

    @Override
    public boolean isEmpty() {
        return this == EMPTY;
    }

    /** A stack of one of this resource. */
    public class_1799 toStack() {
        return toStack(1);
    }

    public class_1799 toStack(int count) {
        return isEmpty() ? class_1799.field_8037 : stack.method_46651(count);
    }

    /** Whether the stack holds this resource (same item and components). */
    public boolean matches(class_1799 other) {
        return isEmpty() ? other.method_7960() : class_1799.method_31577(stack, other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemResource r && (isEmpty() ? r.isEmpty() : r.matches(stack));
    }

    @Override
    public int hashCode() {
        return class_1799.method_57355(stack);
    }
}

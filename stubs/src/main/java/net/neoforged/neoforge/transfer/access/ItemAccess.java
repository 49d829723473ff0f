package net.neoforged.neoforge.transfer.access;

import net.minecraft.class_1799;
import net.neoforged.neoforge.capabilities.ItemCapability;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's ItemAccess: access to the items of one stack, through which item
 * capabilities read and change them. Here it is the live stack itself: changes go to the stack
 * given, and so to each of its items alike.
 */
public final class ItemAccess {
    private final class_1799 stack;

    private ItemAccess(class_1799 stack) {
        this.stack = stack;
    }

    public static ItemAccess forStack(class_1799 stack) {
        return new ItemAccess(stack);
    }

    /** Stand-in extra: the accessed stack. */
    public class_1799 stack() {
        return stack;
    }

    /** The number of items accessed: the stack's count. */
    public int getAmount() {
        return stack.method_7947();
    }

    /** The capability the stack's item has, or null. */
    public <T> @Nullable T getCapability(ItemCapability<T, ItemAccess> capability) {
        return capability.getCapability(stack, this);
    }
}

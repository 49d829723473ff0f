package net.neoforged.neoforge.transfer.access;

import net.minecraft.class_1799;
import net.neoforged.neoforge.capabilities.ItemCapability;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's ItemAccess: access to one item stack, through which item capabilities
 * read and change it. Here it is the live stack itself: changes go to the stack given.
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

    /** The capability the stack's item has, or null. */
    public <T> @Nullable T getCapability(ItemCapability<T, ItemAccess> capability) {
        return capability.getCapability(stack, this);
    }
}

package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

/**
 * Stand-in for Fabric API's ItemVariant: an item with its components, without a count. Kept as
 * a one-item copy of a stack; two variants are equal when their items and components are.
 */
public final class ItemVariant implements TransferVariant<class_1792> {
    private static final ItemVariant BLANK = new ItemVariant(class_1799.field_8037);

    private final class_1799 prototype;

    private ItemVariant(class_1799 prototype) {
        this.prototype = prototype;
    }

    /** The item and components of the stack (blank for an empty stack). */
    public static ItemVariant of(class_1799 stack) {
        return stack.method_7960() ? BLANK : new ItemVariant(stack.method_46651(1));
    }

    /** The item with its default components. */
    public static ItemVariant of(class_1935 item) {
        return of(new class_1799(item));
    }

    @Override
    public boolean isBlank() {
        return prototype.method_7960();
    }

    public boolean isOf(class_1792 item) {
        return prototype.method_7909() == item;
    }

    /** Whether the stack holds this item with the same components (any count). */
    public boolean matches(class_1799 stack) {
        if (isBlank()) return stack.method_7960();
        return class_1799.method_31577(prototype, stack);
    }

    /** A stack of one of this variant. */
    public class_1799 toStack() {
        return prototype.method_7972();
    }

    /** A stack of count items of this variant. */
    public class_1799 toStack(int count) {
        return prototype.method_46651(count);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemVariant other)) return false;
        if (isBlank() || other.isBlank()) return isBlank() == other.isBlank();
        return class_1799.method_31577(prototype, other.prototype);
    }

    @Override
    public int hashCode() {
        return isBlank() ? 0 : class_1799.method_57355(prototype);
    }

    @Override
    public String toString() {
        return isBlank() ? "ItemVariant{blank}" : "ItemVariant{" + prototype + "}";
    }
}

/*
 * Wraps one stack in a record whose CODEC and STREAM_CODEC reuse the stack's own codecs, mapping
 * to and from the record through its constructor and its stack accessor.
 */
package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.Codec;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * An item stack wrapped together with its codec and stream codec.
 */
public record ItemStackTemplate(class_1799 stack) {
    public static final Codec<ItemStackTemplate> CODEC =
            class_1799.field_51397.xmap(ItemStackTemplate::new, ItemStackTemplate::stack);
    public static final class_9139<class_9129, ItemStackTemplate> STREAM_CODEC =
            class_1799.field_48349.method_56432(ItemStackTemplate::new, ItemStackTemplate::stack);

    /**
     * Builds the template by passing the item to the single-argument class_1799 constructor.
     */
    public ItemStackTemplate(class_1792 item) {
        this(new class_1799(item));
    }

    /** A fresh copy of the stack. */
    public class_1799 create() {
        return stack.method_7972();
    }

    /**
     * Both item() and count() read the wrapped stack on every call rather than storing values.
     */
    public class_1792 item() {
        return stack.method_7909();
    }

    public int count() {
        return stack.method_7947();
    }
}

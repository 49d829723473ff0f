package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Inventories (intermediary class_1262): helpers over a list of stacks,
 * and saving them as an "Items" list of {Slot: byte, ...stack} entries.
 */
public final class class_1262 {
    /** splitStack: up to amount off the slot, or EMPTY. */
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0
                ? stacks.get(slot).method_7971(amount) : class_1799.field_8037;
    }

    /** removeStack: empties the slot and returns what it held. */
    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    /** writeNbt: puts the non-empty stacks under "Items". */
    public static class_2487 method_5426(class_2487 nbt, List<class_1799> stacks, class_7225.class_7874 registries) {
        return method_5427(nbt, stacks, true, registries);
    }

    /** writeNbt(nbt, stacks, setIfEmpty, registries) */
    public static class_2487 method_5427(class_2487 nbt, List<class_1799> stacks, boolean setIfEmpty, class_7225.@Nullable class_7874 registries) {
        DynamicOps<class_2520> ops = ops(registries);
        List<class_2520> entries = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2520 encoded = class_1799.field_24671.encodeStart(ops, stack).getOrThrow();
            int slot = i;
            entries.add(ops.mergeToMap(encoded, ops.createString("Slot"), ops.createByte((byte) slot)).getOrThrow());
        }
        if (!entries.isEmpty() || setIfEmpty) {
            nbt.method_10566("Items", ops.createList(entries.stream()));
        }
        return nbt;
    }

    /** readNbt: fills the list from the "Items" entries; slots out of range are skipped. */
    public static void method_5429(class_2487 nbt, List<class_1799> stacks, class_7225.@Nullable class_7874 registries) {
        class_2520 items = nbt.method_10580("Items");
        if (items == null) return;
        DynamicOps<class_2520> ops = ops(registries);
        Stream<class_2520> entries = ops.getStream(items).result().orElse(Stream.empty());
        entries.forEach(entry -> {
            class_2520 slotTag = ops.get(entry, "Slot");
            if (slotTag == null) return;
            int slot = ops.getNumberValue(slotTag, -1).intValue() & 255;
            if (slot < stacks.size()) {
                stacks.set(slot, class_1799.field_24671.parse(ops, entry).result().orElse(class_1799.field_8037));
            }
        });
    }

    private static DynamicOps<class_2520> ops(class_7225.@Nullable class_7874 registries) {
        return registries == null ? class_2509.field_11560 : registries.method_57093(class_2509.field_11560);
    }
}

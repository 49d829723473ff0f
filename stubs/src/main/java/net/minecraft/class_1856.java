/*
 * Tests item stacks against a list of item or item-tag entries that can be read from JSON and sent
 * over the network.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Ingredient (intermediary class_1856): a test for item stacks made of entries,
 * each one item or an item tag. JSON form: {"item": "ns:id"}, {"tag": "ns:tag"} or a list of those.
 * Tags resolve through the item registry each time, so tags loaded later are seen.
 */
public final class class_1856 implements Predicate<class_1799> {
    /** One entry: an item, or a tag (exactly one is set). */
    public record Entry(@Nullable class_1792 item, @Nullable class_6862<class_1792> tag) {
        List<class_1792> items() {
            if (item != null) return List.of(item);
            return new ArrayList<>(class_7923.field_41178.tagValues(tag));
        }
    }

    /** EMPTY */
    public static final class_1856 field_9017 = new class_1856(List.of());

    private static final Codec<Entry> ENTRY_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Entry entry, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            String key = entry.item() != null ? "item" : "tag";
            String value = entry.item() != null ? class_7923.field_41178.method_10221(entry.item()).toString()
                    : entry.tag().comp_327().toString();
            return ops.mergeToMap(prefix, ops.createString(key), ops.createString(value));
        }

        @Override
        public <T> DataResult<com.mojang.datafixers.util.Pair<Entry, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T item = map.get("item");
                T tag = map.get("tag");
                if (item != null && tag != null) return DataResult.error(() -> "An ingredient entry is either a tag or an item, not both");
                if (item != null) {
                    return ops.getStringValue(item).flatMap(s -> {
                        class_2960 id = class_2960.method_12829(s);
                        if (id == null || !class_7923.field_41178.method_10250(id)) return DataResult.error(() -> "Unknown item: " + s);
                        class_1792 it = class_7923.field_41178.method_10223(id);
                        if (it == class_1802.field_8162) return DataResult.error(() -> "Empty ingredient not allowed here");
                        return DataResult.success(com.mojang.datafixers.util.Pair.of(new Entry(it, null), input));
                    });
                }
                if (tag != null) {
                    return ops.getStringValue(tag).flatMap(s -> {
                        class_2960 id = class_2960.method_12829(s);
                        if (id == null) return DataResult.error(() -> "Bad tag id: " + s);
                        return DataResult.success(com.mojang.datafixers.util.Pair.of(
                                new Entry(null, class_6862.method_40092(class_7924.field_41197, id)), input));
                    });
                }
                return DataResult.error(() -> "An ingredient entry needs either a tag or an item");
            });
        }
    };

    private static Codec<class_1856> codec(boolean allowEmpty) {
        Codec<List<Entry>> list = new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<Entry> entries, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
                if (entries.size() == 1) return ENTRY_CODEC.encode(entries.get(0), ops, prefix);
                return ENTRY_CODEC.listOf().encode(entries, ops, prefix);
            }

            @Override
            public <T> DataResult<com.mojang.datafixers.util.Pair<List<Entry>, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
                if (ops.getStream(input).isSuccess()) {
                    return ENTRY_CODEC.listOf().decode(ops, input);
                }
                return ENTRY_CODEC.decode(ops, input).map(p -> p.mapFirst(List::of));
            }
        };
        return list.comapFlatMap(entries -> {
            if (!allowEmpty && entries.isEmpty()) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
            return DataResult.success(new class_1856(entries));
        }, ing -> ing.entries);
    }

    /** ALLOW_EMPTY_CODEC */
    public static final Codec<class_1856> field_46095 = codec(true);
    /** DISALLOW_EMPTY_CODEC */
    public static final Codec<class_1856> field_46096 = codec(false);

    /** PACKET_CODEC: the entries, each as a kind byte (0 item, 1 tag) and an id. */
    public static final class_9139<class_9129, class_1856> field_48355 = new class_9139<>() {
        // Entries travel here as a kind byte and an id. The game's Ingredient packet codec instead
        // sends the matching item stacks, so tags arrive already expanded to items.
        @Override
        public class_1856 decode(class_9129 buf) {
            int n = class_9135.readVarInt(buf);
            List<Entry> entries = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                byte kind = buf.readByte();
                class_2960 id = class_2960.method_60654(class_9135.field_48554.decode(buf));
                entries.add(kind == 0 ? new Entry(class_7923.field_41178.method_10223(id), null)
                        : new Entry(null, class_6862.method_40092(class_7924.field_41197, id)));
            }
            return new class_1856(entries);
        }

        @Override
        public void encode(class_9129 buf, class_1856 value) {
            class_9135.writeVarInt(buf, value.entries.size());
            for (Entry e : value.entries) {
                buf.writeByte(e.item() != null ? 0 : 1);
                class_9135.field_48554.encode(buf, e.item() != null
                        ? class_7923.field_41178.method_10221(e.item()).toString() : e.tag().comp_327().toString());
            }
        }
    };

    private final List<Entry> entries;

    private class_1856(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    /** ofItems */
    public static class_1856 method_8091(class_1935... items) {
        List<Entry> entries = new ArrayList<>();
        for (class_1935 i : items) {
            class_1792 item = i.method_8389();
            if (item != class_1802.field_8162) entries.add(new Entry(item, null));
        }
        return entries.isEmpty() ? field_9017 : new class_1856(entries);
    }

    /** fromTag */
    public static class_1856 method_8106(class_6862<class_1792> tag) {
        return new class_1856(List.of(new Entry(null, tag)));
    }

    /** The items this ingredient accepts, in entry order, without repeats. */
    private Set<class_1792> items() {
        Set<class_1792> out = new LinkedHashSet<>();
        for (Entry e : entries) out.addAll(e.items());
        return out;
    }

    /** getMatchingStacks: one stack of each accepted item. */
    public class_1799[] method_8105() {
        // An entry whose tag holds no items adds nothing here. The game's Ingredient instead lists
        // a barrier stack named after the empty tag.
        return items().stream().map(class_1799::new).toArray(class_1799[]::new);
    }

    /** test: an empty ingredient accepts only the empty stack; otherwise the stack's item must be accepted. */
    public boolean method_8093(@Nullable class_1799 stack) {
        if (stack == null) return false;
        if (entries.isEmpty()) return stack.method_7960();
        if (stack.method_7960()) return false;
        for (Entry e : entries) {
            if (e.item() != null ? stack.method_31574(e.item()) : stack.method_31573(e.tag())) return true;
        }
        return false;
    }

    @Override
    public boolean test(@Nullable class_1799 stack) {
        return method_8093(stack);
    }

    /** isEmpty: no entries. */
    public boolean method_8103() {
        return entries.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1856 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entries);
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(entries.toArray());
    }
}

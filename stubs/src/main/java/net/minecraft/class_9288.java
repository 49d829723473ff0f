package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's ContainerComponent (intermediary class_9288): up to 256 slots of
 * stacks carried by an item or saved data. Trailing empty slots are dropped. The codec writes
 * [{slot, item}] for the non-empty slots; the packet codec writes every slot.
 */
public final class class_9288 {
    private static final int MAX_SLOTS = 256;

    /** DEFAULT: no slots. */
    public static final class_9288 field_49334 = new class_9288(List.of());

    private record Slot(int slot, class_1799 item) {
        static final Codec<Slot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(0, MAX_SLOTS - 1).fieldOf("slot").forGetter(Slot::slot),
                class_1799.field_24671.fieldOf("item").forGetter(Slot::item)
        ).apply(i, Slot::new));
    }

    /** CODEC. */
    public static final Codec<class_9288> field_49335 = Slot.CODEC.listOf(0, MAX_SLOTS).xmap(class_9288::fromSlots, class_9288::toSlots);

    /** PACKET_CODEC. */
    public static final class_9139<class_9129, class_9288> field_49336 = new class_9139<>() {
        @Override
        public class_9288 decode(class_9129 buf) {
            // The game's packet codec reads this count with a 256-entry limit and rejects a larger
            // count before reading any stack; this stub reads every stack first, and only the
            // constructor's check, made on the count left after trailing empties are dropped, can
            // fail.
            int n = class_9326.readVarInt(buf);
            List<class_1799> stacks = new ArrayList<>(n);
            for (int i = 0; i < n; i++) stacks.add(class_1799.field_48893.decode(buf));
            return new class_9288(stacks);
        }

        @Override
        public void encode(class_9129 buf, class_9288 value) {
            class_9326.writeVarInt(buf, value.stacks.size());
            for (class_1799 s : value.stacks) class_1799.field_48893.encode(buf, s);
        }
    };

    private final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) {
        int end = stacks.size();
        while (end > 0 && stacks.get(end - 1).method_7960()) end--;
        if (end > MAX_SLOTS) throw new IllegalArgumentException("Got " + end + " items, but maximum is " + MAX_SLOTS);
        List<class_1799> copy = new ArrayList<>(end);
        for (int i = 0; i < end; i++) copy.add(stacks.get(i).method_7972());
        this.stacks = copy;
    }

    private static class_9288 fromSlots(List<Slot> slots) {
        int size = 0;
        for (Slot s : slots) size = Math.max(size, s.slot() + 1);
        List<class_1799> stacks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) stacks.add(class_1799.field_8037);
        for (Slot s : slots) stacks.set(s.slot(), s.item());
        return new class_9288(stacks);
    }

    private List<Slot> toSlots() {
        List<Slot> out = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++)
            if (!stacks.get(i).method_7960()) out.add(new Slot(i, stacks.get(i)));
        return out;
    }

    /** fromStacks(list): copies of the stacks. */
    public static class_9288 method_57493(List<class_1799> stacks) {
        return new class_9288(stacks);
    }

    /** copyTo(list): fills the list with copies, empty beyond what this holds. */
    public void method_57492(class_2371<class_1799> list) {
        for (int i = 0; i < list.size(); i++)
            list.set(i, i < stacks.size() ? stacks.get(i).method_7972() : class_1799.field_8037);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_9288 other) || other.stacks.size() != stacks.size()) return false;
        for (int i = 0; i < stacks.size(); i++)
            if (!class_1799.method_7973(stacks.get(i), other.stacks.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (class_1799 s : stacks) h = 31 * h + s.method_7947() * 31 + class_1799.method_57355(s);
        return h;
    }

    @Override
    public String toString() {
        return "ContainerComponent" + stacks;
    }
}

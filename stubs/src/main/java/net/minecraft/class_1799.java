/*
 * Holds an item, a count and a map of component changes over the item's defaults. Its codecs,
 * copies and comparisons are built on those fields, and only a few of the game's item behaviours
 * are reproduced.
 */
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799): an item, a count and data
 * components (the item's defaults overlaid with this stack's changes). field_8037 is the empty stack.
 * Codecs encode {id, count, components}; the packet codec writes count, raw item id and changes.
 */
public final class class_1799 implements class_9322 {
    private static final Codec<class_1792> ITEM_CODEC = Codec.lazyInitialized(() -> class_7923.field_41178.method_39673())
            .validate(item -> item == class_1802.field_8162
                    ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item));

    /** CODEC: {id, count (default 1), components (default none)}; refuses empty stacks. */
    public static final Codec<class_1799> field_24671 = Codec.lazyInitialized(() -> RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(class_1799::method_7947),
            class_9326.CODEC.optionalFieldOf("components", class_9326.field_49588).forGetter(class_1799::method_57380)
    ).apply(i, (item, count, changes) -> new class_1799(item, count, changes))));

    /** VALIDATED_CODEC: CODEC, also refusing a count above the stack's max count. */
    public static final Codec<class_1799> field_51397 = field_24671.validate(stack -> stack.method_7947() > stack.method_7914()
            ? DataResult.error(() -> "Item stack with stack size of " + stack.method_7947() + " was larger than maximum: " + stack.method_7914())
            : DataResult.success(stack));

    /** OPTIONAL_CODEC: CODEC, with the empty stack written and read as an empty map. */
    public static final Codec<class_1799> field_49266 = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(class_1799 input, DynamicOps<T> ops, T prefix) {
            if (input.method_7960())
                return prefix == null || prefix.equals(ops.empty()) ? DataResult.success(ops.createMap(Map.of())) : DataResult.success(prefix);
            return field_24671.encode(input, ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<class_1799, T>> decode(DynamicOps<T> ops, T input) {
            T id = ops.get(input, "id");
            if (id == null) return DataResult.success(Pair.of(field_8037, input));
            return field_24671.decode(ops, input);
        }

        @Override
        public String toString() {
            return "ItemStack[optional]";
        }
    };

    /** OPTIONAL_PACKET_CODEC: count (0 = empty), raw item id, component changes. */
    public static final class_9139<class_9129, class_1799> field_48893 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            int count = class_9326.readVarInt(buf);
            if (count <= 0) return field_8037;
            class_1792 item = class_7923.field_41178.method_10200(class_9326.readVarInt(buf));
            class_9326 changes = class_9326.field_49590.decode(buf);
            return new class_1799(item, count, changes);
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            if (stack.method_7960()) {
                class_9326.writeVarInt(buf, 0);
                return;
            }
            class_9326.writeVarInt(buf, stack.method_7947());
            class_9326.writeVarInt(buf, class_7923.field_41178.method_10206(stack.method_7909()));
            class_9326.field_49590.encode(buf, stack.method_57380());
        }
    };

    /** PACKET_CODEC: as the optional one, refusing empty stacks. */
    public static final class_9139<class_9129, class_1799> field_48349 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            class_1799 stack = field_48893.decode(buf);
            if (stack.method_7960()) throw new IllegalStateException("Empty ItemStack not allowed");
            return stack;
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            if (stack.method_7960()) throw new IllegalStateException("Empty ItemStack not allowed");
            field_48893.encode(buf, stack);
        }
    };

    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799();

    private final @Nullable class_1792 item;
    private int count;
    private final Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
    private final class_9323 view = new MergedView();

    private class_1799() {
        this.item = null;
        this.count = 0;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1799(class_6880<class_1792> entry, int count) {
        this(entry.comp_349(), count);
    }

    private class_1799(class_1792 item, int count, class_9326 changes) {
        this(item, count);
        method_59692(changes);
    }

    // ---- item and count ----

    /** isEmpty. */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem (AIR when empty). */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getRegistryEntry. */
    public class_6880<class_1792> method_41409() {
        return class_7923.field_41178.method_47983(method_7909());
    }

    /** isOf(item). */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** isIn(tag): through the item registry's tag values. */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.tagValues(tag).contains(method_7909());
    }

    /** getCount (0 when empty). */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount. */
    public void method_7939(int count) {
        if (this == field_8037) return;
        this.count = count;
    }

    /** capCount(max). */
    public void method_58408(int max) {
        if (!method_7960() && method_7947() > max) method_7939(max);
    }

    /** increment. */
    public void method_7933(int amount) {
        method_7939(method_7947() + amount);
    }

    /** decrement. */
    public void method_7934(int amount) {
        method_7933(-amount);
    }

    /** decrementUnlessCreative(amount, entity). */
    public void method_57008(int amount, @Nullable class_1309 entity) {
        if (entity instanceof class_1657 player && player.method_31549().field_7477) return;
        method_7934(amount);
    }

    /** getMaxCount: the MAX_STACK_SIZE component (1 when absent). */
    public int method_7914() {
        return method_57825(class_9334.MAX_STACK_SIZE, 1);
    }

    /** Plain extra (damage): adds wear; a damageable stack breaks (count -1) at its max damage. Creative players cause none. */
    public void damage(int amount, @Nullable class_1309 entity) {
        if (amount <= 0 || !method_57826(class_9334.MAX_DAMAGE)) return;
        if (entity instanceof class_1657 player && player.method_31549().field_7477) return;
        int damage = method_57825(class_9334.DAMAGE, 0) + amount;
        if (damage >= method_57825(class_9334.MAX_DAMAGE, 0)) {
            method_7934(1);
            method_57379(class_9334.DAMAGE, 0);
        } else {
            method_57379(class_9334.DAMAGE, damage);
        }
    }

    /** split(amount): takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 out = method_46651(taken);
        method_7934(taken);
        return out;
    }

    /** copy. */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.changes.putAll(changes);
        return copy;
    }

    /** copyWithCount. */
    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(newCount);
        return copy;
    }

    /** copyAndEmpty: a copy, leaving this stack at count 0. */
    public class_1799 method_51164() {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        method_7939(0);
        return copy;
    }

    // ---- components ----

    /** getComponents: the item's defaults overlaid with this stack's changes. */
    @Override
    public class_9323 method_57353() {
        return view;
    }

    /** getComponentChanges. */
    public class_9326 method_57380() {
        return class_9326.of(changes);
    }

    /** applyChanges. */
    public void method_59692(class_9326 patch) {
        for (Map.Entry<class_9331<?>, Optional<?>> e : patch.changes().entrySet()) {
            if (e.getValue().isPresent()) setRaw(e.getKey(), e.getValue().get());
            else method_57381(e.getKey());
        }
    }

    private class_9323 base() {
        return item == null ? class_9323.field_49584 : item.method_57347();
    }

    /** set(type, value): returns the previous value; null removes. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T method_57379(class_9331<? super T> type, @Nullable T value) {
        Object old = view.method_57829(type);
        if (value == null) {
            method_57381(type);
        } else {
            setRaw(type, value);
        }
        return (T) old;
    }

    private void setRaw(class_9331<?> type, Object value) {
        if (Objects.equals(base().method_57829(type), value)) changes.remove(type);
        else changes.put(type, Optional.of(value));
    }

    /** remove(type): returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T method_57381(class_9331<? extends T> type) {
        Object old = view.method_57829(type);
        if (base().method_57832(type)) changes.put(type, Optional.empty());
        else changes.remove(type);
        return (T) old;
    }

    private final class MergedView implements class_9323 {
        @SuppressWarnings("unchecked")
        @Override
        public <T> @Nullable T method_57829(class_9331<? extends T> type) {
            Optional<?> change = changes.get(type);
            if (change != null) return (T) change.orElse(null);
            return base().method_57829(type);
        }

        @Override
        public Set<class_9331<?>> method_57831() {
            Set<class_9331<?>> types = new LinkedHashSet<>(base().method_57831());
            for (Map.Entry<class_9331<?>, Optional<?>> e : changes.entrySet()) {
                if (e.getValue().isPresent()) types.add(e.getKey());
                else types.remove(e.getKey());
            }
            return types;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9323 m && asMap().equals(m.asMap());
        }

        @Override
        public int hashCode() {
            return asMap().hashCode();
        }

        @Override
        public String toString() {
            return asMap().toString();
        }
    }

    // ---- names and behaviour ----

    /** getName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        // The custom name is read from a plain string component and wrapped as literal text. The
        // game's ItemStack keeps the custom name as a text component, so a styled name does not
        // survive here.
        String custom = method_57824(class_9334.CUSTOM_NAME_STRING);
        return custom != null ? class_2561.method_43470(custom) : method_7909().method_7864(this);
    }

    /** getTooltip: the name, then the lines the item adds. */
    public java.util.List<class_2561> method_7950(class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type) {
        // The list holds only the name and what the item's own hook appends. The game's tooltip
        // also adds lines drawn from components, such as enchantments and lore, and with advanced
        // tooltips it adds durability and the item id.
        java.util.List<class_2561> lines = new java.util.ArrayList<>(java.util.List.of(method_7964()));
        method_7909().method_7851(this, context, lines, type);
        return lines;
    }

    /** hasGlint. */
    public boolean method_7958() {
        // Only the item's own answer counts here. The game's ItemStack first honours an
        // enchantment glint override component when one is set.
        return !method_7960() && method_7909().method_7886(this);
    }

    /** onCraftByCrafter(world): nothing to record in the stand-in. */
    public void method_54466(class_1937 world) {
    }

    /** inventoryTick. */
    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        // No pickup-animation counter is kept or counted down here, unlike the game's ItemStack,
        // so only the item's hook runs.
        if (!method_7960()) method_7909().method_7888(this, world, entity, slot, selected);
    }

    // ---- comparisons ----

    /** areItemsEqual. */
    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_31574(b.method_7909());
    }

    /** areItemsAndComponentsEqual. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (!a.method_31574(b.method_7909())) return false;
        if (a.method_7960() && b.method_7960()) return true;
        return a.changes.equals(b.changes);
    }

    /** areEqual: same item, components and count. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a == b) return true;
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    /** hashCode(stack): of item and components. */
    public static int method_57355(@Nullable class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        return 31 * (31 + stack.method_7909().hashCode()) + stack.changes.hashCode();
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}

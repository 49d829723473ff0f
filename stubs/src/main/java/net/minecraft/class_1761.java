package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft 1.21.1's ItemGroup (intermediary class_1761): a creative tab with a row, a
 * column, a title, an icon and an entry collector; only the icon and the entries are kept. Entries are
 * collected when the tab is displayed (method_47306 updateEntries).
 */
public class class_1761 {
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;
    private List<class_1799> displayStacks = List.of();
    private class_1799 icon;

    private class_1761(Supplier<class_1799> icon, class_7914 entries) {
        this.iconSupplier = icon;
        this.entryCollector = entries;
    }

    /** create(row, column): a builder. */
    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913(row, column);
    }

    /** getIcon (computed once). */
    public class_1799 method_7747() {
        if (icon == null) icon = iconSupplier.get();
        return icon;
    }

    /** updateEntries(context): runs the entry collector. */
    public void method_47306(class_8128 context) {
        List<class_1799> out = new ArrayList<>();
        entryCollector.accept(context, new class_7704() {
            @Override
            public void method_45417(class_1799 stack, class_7705 visibility) {
                if (stack.method_7960()) throw new IllegalArgumentException("Tab entries must not be empty");
                out.add(stack);
            }
        });
        displayStacks = Collections.unmodifiableList(out);
    }

    /** getDisplayStacks: the entries of the last update. */
    public List<class_1799> method_47313() {
        return displayStacks;
    }

    /** Row. */
    public enum class_7915 {
        field_41049,
        field_41050;
    }

    /** StackVisibility. */
    public enum class_7705 {
        field_40191
    }

    /** DisplayContext: enabled features and operator tab permission. */
    public record class_8128(class_7699 comp_1251, boolean comp_1252) {
    }

    /** EntryCollector. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** Entries. */
    public interface class_7704 {
        void method_45417(class_1799 stack, class_7705 visibility);

        /** add(stack). */
        default void method_45420(class_1799 stack) {
            method_45417(stack, class_7705.field_40191);
        }

        /** add(item). */
        default void method_45421(class_1935 item) {
            method_45420(new class_1799(item));
        }
    }

    /** Builder. */
    public static class class_7913 {
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entries = (c, e) -> {
        };

        public class_7913(class_7915 row, int column) {
        }

        /** displayName. */
        public class_7913 method_47321(class_2561 name) {
            return this;
        }

        /** icon. */
        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        /** entries. */
        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        /** build. */
        public class_1761 method_47324() {
            return new class_1761(icon, entries);
        }
    }
}

/*
 * A fixed-size list of slots, all empty at first, which every read and write goes through
 * directly.
 */
package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft 1.21.1's SimpleInventory (intermediary class_1277): a plain list of slots. */
public class class_1277 implements class_1263 {
    private final int size;
    /** heldStacks */
    public final class_2371<class_1799> field_5828;
    private List<Runnable> listeners;

    public class_1277(int size) {
        this.size = size;
        this.field_5828 = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return size;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 s : field_5828) if (!s.method_7960()) return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < field_5828.size() ? field_5828.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 out = class_1262.method_5430(field_5828, slot, amount);
        if (!out.method_7960()) method_5431();
        return out;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 s = field_5828.get(slot);
        if (s.method_7960()) return class_1799.field_8037;
        field_5828.set(slot, class_1799.field_8037);
        return s;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        field_5828.set(slot, stack);
        stack.method_58408(method_58350(stack));
        method_5431();
    }

    @Override
    public void method_5431() {
        // Nothing here ever fills the listener list, so this does nothing, unlike Minecraft, which
        // notifies added listeners.
        if (listeners != null) for (Runnable r : listeners) r.run();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < field_5828.size(); i++) field_5828.set(i, class_1799.field_8037);
        method_5431();
    }

    @Override
    public String toString() {
        return field_5828.toString();
    }
}

/*
 * Maps one flat slot index onto three lists in order (main 0-35, armor 36-39, off hand 40) by
 * subtracting each list's size until the index falls inside one. An index below 0 or past 40 reads
 * as the empty stack and writes nowhere. Insertion first tops up partial stacks, then fills empty
 * main slots, and in creative mode swallows whatever is left.
 */
package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's PlayerInventory (intermediary class_1661): 36 main slots (0-8 the hotbar),
 * 4 armor slots (36 feet .. 39 head) and the off hand (40), with the selected hotbar slot.
 */
public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    public static final int HOTBAR_SIZE = 9;
    public static final int OFF_HAND_SLOT = 40;

    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(MAIN_SIZE, class_1799.field_8037);
    /** armor */
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    /** selectedSlot */
    public int field_7545;
    /** player */
    public final class_1657 field_7546;
    private int changeCount;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** isValidHotbarIndex */
    public static boolean method_7380(int slot) {
        return slot >= 0 && slot < HOTBAR_SIZE;
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    private class_2371<class_1799> listFor(int[] slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public boolean method_5442() {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 s : list) if (!s.method_7960()) return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        int[] at = {slot};
        class_2371<class_1799> list = slot < 0 ? null : listFor(at);
        return list == null ? class_1799.field_8037 : list.get(at[0]);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        int[] at = {slot};
        class_2371<class_1799> list = slot < 0 ? null : listFor(at);
        if (list != null) list.set(at[0], stack);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        int[] at = {slot};
        class_2371<class_1799> list = slot < 0 ? null : listFor(at);
        return list != null && !list.get(at[0]).method_7960() ? class_1262.method_5430(list, at[0], amount) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5441(int slot) {
        int[] at = {slot};
        class_2371<class_1799> list = slot < 0 ? null : listFor(at);
        if (list == null || list.get(at[0]).method_7960()) return class_1799.field_8037;
        return list.set(at[0], class_1799.field_8037);
    }

    /** getEmptySlot: first empty main slot, or -1. */
    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }

    private boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack)
                && existing.method_7914() > 1 && existing.method_7947() < method_58350(existing);
    }

    /** getOccupiedSlotWithRoomForStack: main hand, off hand, then the main slots; -1 if none. */
    public int method_7390(class_1799 stack) {
        if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
        if (canStackAddMore(method_5438(OFF_HAND_SLOT), stack)) return OFF_HAND_SLOT;
        for (int i = 0; i < field_7547.size(); i++) if (canStackAddMore(field_7547.get(i), stack)) return i;
        return -1;
    }

    /** insertStack(stack): merges the stack into the inventory; what fits leaves the stack. */
    public boolean method_7394(class_1799 stack) {
        return method_7367(-1, stack);
    }

    /** insertStack(slot, stack): slot -1 means anywhere. Returns whether anything was taken. */
    public boolean method_7367(int slot, class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        if (slot == -1) {
            while (!stack.method_7960()) {
                int target = method_7390(stack);
                if (target == -1) target = method_7376();
                if (target == -1) break;
                addTo(target, stack);
            }
        } else {
            addTo(slot, stack);
        }
        if (!stack.method_7960() && field_7546.method_31549().field_7477) {
            stack.method_7939(0);
            return true;
        }
        return stack.method_7947() < before;
    }

    private void addTo(int slot, class_1799 stack) {
        class_1799 here = method_5438(slot);
        if (here.method_7960()) {
            int n = Math.min(stack.method_7947(), method_58350(stack));
            method_5447(slot, stack.method_7971(n));
        } else {
            int n = Math.min(stack.method_7947(), method_58350(here) - here.method_7947());
            if (n <= 0) return;
            here.method_7933(n);
            stack.method_7934(n);
        }
        method_5431();
    }

    /** offerOrDrop: inserts what fits, drops the rest at the player. */
    public void method_7398(class_1799 stack) {
        method_7367(-1, stack);
        if (!stack.method_7960()) field_7546.method_7328(stack, false);
    }

    /** updateItems: every stack's inventoryTick; a main slot is "selected" when it is the selected hotbar slot. */
    public void method_7381() {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 s = list.get(i);
                // Only the main list can report a stack as selected here. The game passes
                // selectedSlot == i for every list, so there the first armor slot and the off hand
                // also count as selected while hotbar slot 0 is chosen.
                if (!s.method_7960()) s.method_7917(field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
            }
        }
    }

    @Override
    public void method_5431() {
        changeCount++;
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return field_7546.method_5805();
    }

    @Override
    public void method_5448() {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) list.set(i, class_1799.field_8037);
        }
    }
}

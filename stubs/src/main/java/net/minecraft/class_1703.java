/*
 * Every click runs through one dispatcher. A drag (quick craft) click advances a small state
 * machine kept in the stage, button and slot-set fields, and any other click first cancels a drag
 * in progress. Shift-clicks repeat the subclass's quickMove while it keeps moving the same item.
 * insertItem fills matching stacks before it takes one empty slot.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ScreenHandler (intermediary class_1703): a menu over slots, with a cursor
 * stack and synced int properties. Clicks move stacks the way the game's menus do (pick up, place, swap,
 * split, shift-click through quickMove, number-key swap, throw, clone, drag and double-click collect).
 * Server and client share one process here, so syncing is a no-op.
 */
public abstract class class_1703 {
    /** The slot index that means "outside the window". */
    public static final int EMPTY_SPACE_SLOT_INDEX = -999;

    /** slots */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** syncId */
    public final int field_7763;
    private final @Nullable class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;
    private int quickCraftStage;
    private int quickCraftButton = -1;
    private final Set<class_1735> quickCraftSlots = new LinkedHashSet<>();

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** Stand-in extra (getType): the menu's type, null for the player's own menu. */
    public @Nullable class_3917<?> getType() {
        return type;
    }

    /** Stand-in extra: the added property delegates, in order (the values the game syncs to the client). */
    public List<class_3913> properties() {
        return properties;
    }

    /** checkSize: the inventory must have at least the expected slots. */
    protected static void method_17359(class_1263 inventory, int expectedSize) {
        int size = inventory.method_5439();
        if (size < expectedSize) {
            throw new IllegalArgumentException("Container size " + size + " is smaller than expected " + expectedSize);
        }
    }

    /** checkDataCount: the delegate must hold at least the expected values. */
    protected static void method_17361(class_3913 data, int expectedCount) {
        int count = data.method_17389();
        if (count < expectedCount) {
            throw new IllegalArgumentException("Container data count " + count + " is smaller than expected " + expectedCount);
        }
    }

    /** addSlot: gives the slot its id and appends it. */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** addProperties */
    protected void method_17360(class_3913 data) {
        properties.add(data);
    }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove: moves the stack in the slot elsewhere; returns the moved stack, or EMPTY to stop. */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** onButtonClick */
    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /** getCursorStack */
    public class_1799 method_34255() {
        return cursorStack;
    }

    /** canInsertIntoSlot(stack, slot): whether double-click collecting may take from the slot. */
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    /** canInsertIntoSlot(slot): whether dragging may put into the slot. */
    public boolean method_7615(class_1735 slot) {
        return true;
    }

    /** onClosed: the cursor stack goes back to the player (or is dropped). */
    public void method_7595(class_1657 player) {
        // This stub hands the cursor stack back for any player. The game does this only for a
        // server-side player, and drops the stack instead when that player has disconnected.
        if (!cursorStack.method_7960()) {
            class_1799 stack = cursorStack;
            cursorStack = class_1799.field_8037;
            if (player.method_5805()) {
                player.method_31548().method_7398(stack);
            } else {
                player.method_7328(stack, false);
            }
        }
    }

    /** calculateComparatorOutput(blockEntity) */
    public static int method_7608(@Nullable class_2586 blockEntity) {
        return blockEntity instanceof class_1263 inv ? method_7618(inv) : 0;
    }

    /** calculateComparatorOutput(inventory): 0 when empty, else 1 + 14 x fullness, rounded down. */
    public static int method_7618(@Nullable class_1263 inventory) {
        if (inventory == null) return 0;
        float fill = 0;
        boolean any = false;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.method_5438(i);
            if (!s.method_7960()) {
                fill += (float) s.method_7947() / inventory.method_58350(s);
                any = true;
            }
        }
        fill /= inventory.method_5439();
        return (int) Math.floor(fill * 14.0F) + (any ? 1 : 0);
    }

    /** canInsertItemIntoSlot(slot, stack, allowOverflow) */
    public static boolean method_7592(@Nullable class_1735 slot, class_1799 stack, boolean allowOverflow) {
        boolean empty = slot == null || !slot.method_7681();
        if (!empty && class_1799.method_31577(stack, slot.method_7677())) {
            return slot.method_7677().method_7947() + (allowOverflow ? 0 : stack.method_7947()) <= stack.method_7914();
        }
        return empty;
    }

    /**
     * insertItem: moves the stack into slots [start, end) (backwards if fromLast): first onto matching stacks,
     * then into empty slots that accept it. Returns whether anything moved.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        int i = fromLast ? end - 1 : start;
        if (stack.method_7914() > 1) {
            while (!stack.method_7960() && (fromLast ? i >= start : i < end)) {
                class_1735 slot = field_7761.get(i);
                class_1799 here = slot.method_7677();
                if (!here.method_7960() && class_1799.method_31577(stack, here)) {
                    int total = here.method_7947() + stack.method_7947();
                    int max = slot.method_7676(here);
                    if (total <= max) {
                        stack.method_7939(0);
                        here.method_7939(total);
                        slot.method_7668();
                        moved = true;
                    } else if (here.method_7947() < max) {
                        stack.method_7934(max - here.method_7947());
                        here.method_7939(max);
                        slot.method_7668();
                        moved = true;
                    }
                }
                i += fromLast ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            i = fromLast ? end - 1 : start;
            while (fromLast ? i >= start : i < end) {
                class_1735 slot = field_7761.get(i);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    int max = slot.method_7676(stack);
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), max)));
                    moved = true;
                    break;
                }
                i += fromLast ? -1 : 1;
            }
        }
        return moved;
    }

    /** onSlotClick(slotIndex, button, actionType, player) */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // A failing click throws straight to the caller here. The game's onSlotClick catches the
        // exception and rethrows it inside a crash report.
        internalOnSlotClick(slotIndex, button, actionType, player);
    }

    private void internalOnSlotClick(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        class_1661 inventory = player.method_31548();
        if (actionType == class_1713.field_7789) {
            quickCraft(slotIndex, button, player);
            return;
        }
        if (quickCraftStage != 0) {
            endQuickCraft();
            return;
        }
        switch (actionType) {
            case field_7790, field_7794 -> {
                if (button != 0 && button != 1) return;
                if (slotIndex == EMPTY_SPACE_SLOT_INDEX) {
                    if (actionType == class_1713.field_7790 && !cursorStack.method_7960()) {
                        if (button == 0) {
                            player.method_7328(cursorStack, true);
                            cursorStack = class_1799.field_8037;
                        } else {
                            player.method_7328(cursorStack.method_7971(1), true);
                        }
                    }
                    return;
                }
                if (slotIndex < 0) return;
                class_1735 slot = field_7761.get(slotIndex);
                if (actionType == class_1713.field_7794) {
                    if (!slot.method_7674(player)) return;
                    class_1799 moved = method_7601(player, slotIndex);
                    while (!moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved)) {
                        moved = method_7601(player, slotIndex);
                    }
                    return;
                }
                pickup(slot, button == 0, player);
                slot.method_7668();
            }
            case field_7791 -> {
                if (slotIndex < 0 || !((button >= 0 && button < 9) || button == 40)) return;
                class_1735 slot = field_7761.get(slotIndex);
                class_1799 held = inventory.method_5438(button);
                class_1799 slotStack = slot.method_7677();
                if (held.method_7960() && slotStack.method_7960()) return;
                if (held.method_7960()) {
                    if (slot.method_7674(player)) {
                        inventory.method_5447(button, slotStack);
                        slot.method_53512(class_1799.field_8037);
                        slot.method_7667(player, slotStack);
                    }
                } else if (slotStack.method_7960()) {
                    if (slot.method_7680(held)) {
                        int max = slot.method_7676(held);
                        if (held.method_7947() > max) {
                            slot.method_53512(held.method_7971(max));
                        } else {
                            inventory.method_5447(button, class_1799.field_8037);
                            slot.method_53512(held);
                        }
                    }
                } else if (slot.method_7674(player) && slot.method_7680(held)) {
                    int max = slot.method_7676(held);
                    if (held.method_7947() > max) {
                        slot.method_53512(held.method_7971(max));
                        slot.method_7667(player, slotStack);
                        if (!inventory.method_7394(slotStack)) player.method_7328(slotStack, true);
                    } else {
                        inventory.method_5447(button, slotStack);
                        slot.method_53512(held);
                        slot.method_7667(player, slotStack);
                    }
                }
            }
            case field_7796 -> {
                if (player.method_31549().field_7477 && cursorStack.method_7960() && slotIndex >= 0) {
                    class_1735 slot = field_7761.get(slotIndex);
                    if (slot.method_7681()) {
                        class_1799 s = slot.method_7677();
                        cursorStack = s.method_46651(s.method_7914());
                    }
                }
            }
            case field_7795 -> {
                if (cursorStack.method_7960() && slotIndex >= 0) {
                    class_1735 slot = field_7761.get(slotIndex);
                    int count = button == 0 ? 1 : slot.method_7677().method_7947();
                    class_1799 thrown = slot.method_32753(count, Integer.MAX_VALUE, player);
                    if (!thrown.method_7960()) player.method_7328(thrown, true);
                }
            }
            case field_7793 -> {
                if (slotIndex < 0) return;
                class_1735 slot = field_7761.get(slotIndex);
                if (!cursorStack.method_7960() && (!slot.method_7681() || !slot.method_7674(player))) {
                    int first = button == 0 ? 0 : field_7761.size() - 1;
                    int step = button == 0 ? 1 : -1;
                    for (int pass = 0; pass < 2; pass++) {
                        for (int j = first; j >= 0 && j < field_7761.size()
                                && cursorStack.method_7947() < cursorStack.method_7914(); j += step) {
                            class_1735 other = field_7761.get(j);
                            if (other.method_7681() && method_7592(other, cursorStack, true)
                                    && other.method_7674(player) && method_7613(cursorStack, other)) {
                                class_1799 s = other.method_7677();
                                if (pass != 0 || s.method_7947() != s.method_7914()) {
                                    class_1799 taken = other.method_32753(s.method_7947(),
                                            cursorStack.method_7914() - cursorStack.method_7947(), player);
                                    cursorStack.method_7933(taken.method_7947());
                                }
                            }
                        }
                    }
                }
            }
            default -> {
            }
        }
    }

    /**
     * The game first lets the cursor and slot items handle the click themselves (as a bundle does)
     * and skips the move when they do. This stub always goes straight to moving stacks.
     */
    private void pickup(class_1735 slot, boolean left, class_1657 player) {
        class_1799 slotStack = slot.method_7677();
        class_1799 cursor = cursorStack;
        if (slotStack.method_7960()) {
            if (!cursor.method_7960()) {
                cursorStack = slot.method_32756(cursor, left ? cursor.method_7947() : 1);
            }
        } else if (slot.method_7674(player)) {
            if (cursor.method_7960()) {
                int count = left ? slotStack.method_7947() : (slotStack.method_7947() + 1) / 2;
                Optional<class_1799> taken = slot.method_34264(count, Integer.MAX_VALUE, player);
                taken.ifPresent(s -> {
                    cursorStack = s;
                    slot.method_7667(player, s);
                });
            } else if (slot.method_7680(cursor)) {
                if (class_1799.method_31577(slotStack, cursor)) {
                    cursorStack = slot.method_32756(cursor, left ? cursor.method_7947() : 1);
                } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                    cursorStack = slotStack;
                    slot.method_53512(cursor);
                }
            } else if (class_1799.method_31577(slotStack, cursor)) {
                Optional<class_1799> taken = slot.method_34264(slotStack.method_7947(),
                        cursor.method_7914() - cursor.method_7947(), player);
                taken.ifPresent(s -> {
                    cursor.method_7933(s.method_7947());
                    slot.method_7667(player, s);
                });
            }
        }
        if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
    }

    private void quickCraft(int slotIndex, int button, class_1657 player) {
        int previous = quickCraftStage;
        quickCraftStage = button & 3;
        if ((previous != 1 || quickCraftStage != 2) && previous != quickCraftStage) {
            endQuickCraft();
        } else if (cursorStack.method_7960()) {
            endQuickCraft();
        } else if (quickCraftStage == 0) {
            quickCraftButton = (button >> 2) & 3;
            if (quickCraftButton == 0 || quickCraftButton == 1
                    || (quickCraftButton == 2 && player.method_31549().field_7477)) {
                quickCraftStage = 1;
                quickCraftSlots.clear();
            } else {
                endQuickCraft();
            }
        } else if (quickCraftStage == 1) {
            if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
            class_1735 slot = field_7761.get(slotIndex);
            if (method_7592(slot, cursorStack, true) && slot.method_7680(cursorStack)
                    && (quickCraftButton == 2 || cursorStack.method_7947() > quickCraftSlots.size())
                    && method_7615(slot)) {
                quickCraftSlots.add(slot);
            }
        } else if (quickCraftStage == 2) {
            if (!quickCraftSlots.isEmpty()) {
                if (quickCraftSlots.size() == 1) {
                    int only = quickCraftSlots.iterator().next().field_7874;
                    int mode = quickCraftButton;
                    endQuickCraft();
                    internalOnSlotClick(only, mode, class_1713.field_7790, player);
                    return;
                }
                class_1799 source = cursorStack.method_7972();
                if (source.method_7960()) {
                    endQuickCraft();
                    return;
                }
                int remaining = cursorStack.method_7947();
                for (class_1735 slot : quickCraftSlots) {
                    if (method_7592(slot, cursorStack, true) && slot.method_7680(cursorStack)
                            && (quickCraftButton == 2 || cursorStack.method_7947() >= quickCraftSlots.size())
                            && method_7615(slot)) {
                        int already = slot.method_7681() ? slot.method_7677().method_7947() : 0;
                        int max = Math.min(source.method_7914(), slot.method_7676(source));
                        int each = switch (quickCraftButton) {
                            case 0 -> source.method_7947() / quickCraftSlots.size();
                            case 1 -> 1;
                            default -> source.method_7914();
                        };
                        int count = Math.min(each + already, max);
                        remaining -= count - already;
                        slot.method_53512(source.method_46651(count));
                    }
                }
                source.method_7939(remaining);
                cursorStack = source.method_7960() ? class_1799.field_8037 : source;
            }
            endQuickCraft();
        } else {
            endQuickCraft();
        }
    }

    private void endQuickCraft() {
        quickCraftStage = 0;
        quickCraftSlots.clear();
    }
}

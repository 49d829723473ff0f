package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's Slot (intermediary class_1735): one slot of an inventory as a menu shows it.
 * Reads and writes go straight to the backing inventory.
 */
public class class_1735 {
    private final int index;
    /** inventory */
    public final class_1263 field_7871;
    /** id: the slot's position in its menu's slot list, set by addSlot. */
    public int field_7874;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** onQuickTransfer: reports the moved amount as crafted. */
    public void method_7670(class_1799 newItem, class_1799 original) {
        int amount = original.method_7947() - newItem.method_7947();
        if (amount > 0) onCrafted(original, amount);
    }

    /** onCrafted(stack, amount) */
    protected void onCrafted(class_1799 stack, int amount) {
    }

    /** onTakeItem */
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** canInsert */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    /** getStack */
    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    /** hasStack */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** setStack(stack): sets the stack and marks the inventory dirty. */
    public void method_53512(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    /** markDirty */
    public void method_7668() {
        field_7871.method_5431();
    }

    /** getMaxItemCount */
    public int method_7675() {
        return field_7871.method_5444();
    }

    /** getMaxItemCount(stack) */
    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    /** takeStack(amount) */
    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(index, amount);
    }

    /** canTakeItems */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** isEnabled */
    public boolean method_7682() {
        return true;
    }

    /** getIndex */
    public int method_34266() {
        return index;
    }

    /** tryTakeStackRange(min, max, player): takes up to min(min, max) items if the player may. */
    public Optional<class_1799> method_34264(int min, int max, class_1657 player) {
        if (!method_7674(player)) return Optional.empty();
        if (!canTakePartial(player) && max < method_7677().method_7947()) return Optional.empty();
        min = Math.min(min, max);
        class_1799 taken = method_7671(min);
        if (taken.method_7960()) return Optional.empty();
        if (method_7677().method_7960()) method_53512(class_1799.field_8037);
        return Optional.of(taken);
    }

    /** takeStackRange(min, max, player): takes and reports the taking. */
    public class_1799 method_32753(int min, int max, class_1657 player) {
        Optional<class_1799> taken = method_34264(min, max, player);
        taken.ifPresent(s -> method_7667(player, s));
        return taken.orElse(class_1799.field_8037);
    }

    /** insertStack(stack, count) */
    public class_1799 method_32756(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int room = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (room <= 0) return stack;
        if (here.method_7960()) {
            method_53512(stack.method_7971(room));
        } else if (class_1799.method_31577(here, stack)) {
            stack.method_7934(room);
            here.method_7933(room);
            method_53512(here);
        }
        return stack;
    }

    private boolean canTakePartial(class_1657 player) {
        return method_7674(player) && method_7680(method_7677());
    }
}

package net.minecraft;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's LockableContainerBlockEntity (intermediary class_2624): a block entity that is an
 * inventory over its held stacks, has an optional custom name and opens a menu (createScreenHandler) for players.
 * Subclasses save their own items; there are no container locks.
 */
public abstract class class_2624 extends class_2586 implements class_1263, class_3908 {
    private @Nullable class_2561 customName;

    protected class_2624(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /** getHeldStacks */
    protected abstract class_2371<class_1799> method_11282();

    /** setHeldStacks */
    protected abstract void method_11281(class_2371<class_1799> stacks);

    /** getContainerName: the default title. */
    protected abstract class_2561 method_17823();

    /** createScreenHandler(syncId, playerInventory) */
    protected abstract class_1703 method_5465(int syncId, class_1661 playerInventory);

    /** checkUnlocked(player): no container locks in the stand-in, so always true. */
    public boolean method_17489(class_1657 player) {
        return true;
    }

    // ---- custom name: saved as "CustomName", carried as the custom_name component (plain text in the stand-in) ----

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        String name = nbt.method_10558("CustomName");
        customName = name.isEmpty() ? null : class_2561.method_43470(name);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
    }

    @Override
    protected void method_57568(class_9473 components) {
        super.method_57568(components);
        String name = components.method_58694(class_9334.CUSTOM_NAME_STRING);
        if (name != null) customName = class_2561.method_43470(name);
    }

    @Override
    protected void method_57567(class_9323.class_9324 builder) {
        super.method_57567(builder);
        if (customName != null) builder.method_57840(class_9334.CUSTOM_NAME_STRING, customName.getString());
    }

    @Override
    public void method_57569(class_2487 nbt) {
        super.method_57569(nbt);
        nbt.method_10551("CustomName");
    }

    // ---- NamedScreenHandlerFactory ----

    /** getDisplayName: the custom name, else the container name. */
    @Override
    public class_2561 method_5476() {
        return customName != null ? customName : method_17823();
    }

    @Override
    public @Nullable class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return method_17489(player) ? method_5465(syncId, playerInventory) : null;
    }

    // ---- Inventory over the held stacks ----

    @Override
    public int method_5439() {
        return method_11282().size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : method_11282()) if (!stack.method_7960()) return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_2371<class_1799> stacks = method_11282();
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stacks.get(slot).method_7971(amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_2371<class_1799> stacks = method_11282();
        if (slot < 0 || slot >= stacks.size()) return class_1799.field_8037;
        class_1799 stack = stacks.get(slot);
        stacks.set(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
        stack.method_58408(method_58350(stack));
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        class_2371<class_1799> stacks = method_11282();
        for (int i = 0; i < stacks.size(); i++) stacks.set(i, class_1799.field_8037);
    }

    @Override
    public void method_5431() {
        super.method_5431();
    }
}

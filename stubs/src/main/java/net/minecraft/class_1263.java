package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Inventory (intermediary class_1263): a fixed number of item slots.
 * The abstract members are the ones every container supplies; the rest are plain defaults over them.
 */
public interface class_1263 extends class_3829 {
    int MAX_COUNT_PER_STACK = 99;

    /** size */
    int method_5439();

    /** isEmpty */
    boolean method_5442();

    /** getStack */
    class_1799 method_5438(int slot);

    /** removeStack(slot, amount): splits up to amount off the slot. */
    class_1799 method_5434(int slot, int amount);

    /** removeStack(slot): takes the whole slot. */
    class_1799 method_5441(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** markDirty */
    void method_5431();

    /** canPlayerUse */
    boolean method_5443(class_1657 player);

    /** getMaxCountPerStack */
    default int method_5444() {
        return MAX_COUNT_PER_STACK;
    }

    /** getMaxCount(stack): the smaller of this container's and the stack's limit. */
    default int method_58350(class_1799 stack) {
        return Math.min(method_5444(), stack.method_7914());
    }

    /** onClose */
    default void method_5432(class_1657 player) {
    }

    /** isValid: whether the stack may be put in the slot. */
    default boolean method_5437(int slot, class_1799 stack) {
        return true;
    }

    /** canPlayerUse(blockEntity, player): the entity is still in place and the player within 4 blocks of reach (plus the block). */
    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        return method_49106(blockEntity, player, 4.0F);
    }

    /** canPlayerUse(blockEntity, player, range) */
    static boolean method_49106(class_2586 blockEntity, class_1657 player, float range) {
        class_1937 world = blockEntity.method_10997();
        class_2338 pos = blockEntity.method_11016();
        if (world == null || world.method_8321(pos) != blockEntity) return false;
        double reach = player.method_55754() + range;
        return player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= reach * reach;
    }
}

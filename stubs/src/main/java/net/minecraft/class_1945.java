package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's ModifiableWorld (intermediary class_1945): writes block states and adds entities. */
public interface class_1945 {
    /** setBlockState(pos, state, flags): flag 1 notifies neighbours, 2 sends to clients, 16 skips shape updates of neighbours. */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** removeBlock(pos, move): replaces the block by its fluid's block (air if none). */
    boolean method_8650(class_2338 pos, boolean move);

    /** breakBlock(pos, drop, breakingEntity): removes the block, dropping its loot if asked. */
    boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity);

    /** spawnEntity: adds the entity to the level. */
    boolean method_8649(class_1297 entity);
}

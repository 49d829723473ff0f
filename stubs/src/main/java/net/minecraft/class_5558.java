package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityTicker (intermediary class_5558): run once per level tick for a block entity. */
@FunctionalInterface
public interface class_5558<T extends class_2586> {
    /** tick(world, pos, state, blockEntity) */
    void tick(class_1937 world, class_2338 pos, class_2680 state, T blockEntity);
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityUpdateS2CPacket (intermediary class_2622): a block
 * entity's position, type and the NBT it hands to clients (its toInitialChunkDataNbt).
 */
public class class_2622 implements class_2596<class_2602> {
    public class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
    }

    /** create(blockEntity): reads the block entity's update NBT now. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        // Registries are global in the stand-in, so the one registry manager serves every world.
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(),
                blockEntity.method_16887(class_5455.INSTANCE));
    }
}

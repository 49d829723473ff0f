package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityUpdateS2CPacket (intermediary class_2622): a block
 * entity's position, type and the NBT it hands to clients (its toInitialChunkDataNbt).
 */
public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    public class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    /** create(blockEntity): reads the block entity's update NBT now. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        // Registries are global in the stand-in, so the one registry manager serves every world.
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(),
                blockEntity.method_16887(class_5455.INSTANCE));
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_2591<?> getBlockEntityType() {
        return type;
    }

    public class_2487 getNbt() {
        return nbt;
    }
}

package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

/** Stand-in for Minecraft 1.21.1's WorldRenderer (intermediary class_761). */
public class class_761 {
    /** blockBreakingInfos: the blocks being broken, by the breaking entity's id. */
    private final Int2ObjectMap<class_3191> field_4058 = new Int2ObjectOpenHashMap<>();

    /** getLightmapCoordinates: full sky light where the sky is visible, and the block's own light. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        int block = world.method_8320(pos).method_26213();
        int sky = world.method_8311(pos) ? 15 : 0;
        return sky << 20 | block << 4;
    }

    /** Stand-in extra (setBlockBreakingInfo): stage 0-9 shows the entity breaking the block at pos, anything else removes it. */
    public void setBlockBreakingInfo(int entityId, class_2338 pos, int stage) {
        if (stage >= 0 && stage < 10) field_4058.put(entityId, new class_3191(entityId, pos));
        else field_4058.remove(entityId);
    }
}

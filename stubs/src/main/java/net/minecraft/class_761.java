package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

/**
 * Stand-in for Minecraft 1.21.1's WorldRenderer (intermediary class_761): of a frame, it draws the block entities
 * (no chunks, entities or sky).
 */
public class class_761 {
    /** blockBreakingInfos: the blocks being broken, by the breaking entity's id. */
    private final Int2ObjectMap<class_3191> field_4058 = new Int2ObjectOpenHashMap<>();

    /** getLightmapCoordinates: full sky light where the sky is visible, and the block's own light. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        int block = world.method_8320(pos).method_26213();
        int sky = world.method_8311(pos) ? 15 : 0;
        return sky << 20 | block << 4;
    }

    /**
     * Stand-in extra (the block entity pass of render): each block entity of the world within its renderer's render
     * distance of the camera, drawn by the dispatcher where it stands relative to the camera.
     */
    public void renderBlockEntities(class_638 world, class_824 dispatcher, class_4184 camera, float tickDelta, class_4597 consumers) {
        class_243 cam = camera.method_19326();
        for (class_2586 entity : world.blockEntities()) {
            class_827<class_2586> renderer = dispatcher.get(entity);
            if (renderer == null || !renderer.method_33892(entity, cam)) continue;
            class_2338 pos = entity.method_11016();
            class_4587 matrices = new class_4587();
            matrices.method_46416((float) (pos.method_10263() - cam.field_1352), (float) (pos.method_10264() - cam.field_1351),
                    (float) (pos.method_10260() - cam.field_1350));
            dispatcher.render(entity, tickDelta, matrices, consumers);
        }
    }

    /** Stand-in extra (setBlockBreakingInfo): stage 0-9 shows the entity breaking the block at pos, anything else removes it. */
    public void setBlockBreakingInfo(int entityId, class_2338 pos, int stage) {
        if (stage >= 0 && stage < 10) field_4058.put(entityId, new class_3191(entityId, pos));
        else field_4058.remove(entityId);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityRenderer (intermediary class_827). */
public interface class_827<T extends class_2586> {
    /** render */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);

    /** rendersOutsideBoundingBox */
    default boolean method_3563(T entity) {
        return false;
    }

    /** getRenderDistance */
    default int method_33893() {
        return 64;
    }

    /** isInRenderDistance: the block's centre within getRenderDistance of the camera. */
    default boolean method_33892(T entity, class_243 cameraPos) {
        int distance = method_33893();
        return class_243.method_24953(entity.method_11016()).method_1025(cameraPos) < (double) distance * distance;
    }
}

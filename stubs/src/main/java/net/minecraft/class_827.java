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
}

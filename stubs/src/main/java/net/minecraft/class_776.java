package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRenderManager (intermediary class_776): draws block models. */
public class class_776 {
    private final class_1092 models;

    public class_776(class_1092 models) {
        this.models = models;
    }

    /** renderBlockAsEntity: the state's baked model into the cutout layer; nothing when it has none. */
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_1087 model = models.blockModel(state);
        if (model != null) class_918.emit(model, state, light, overlay, matrices.method_23760(), vertexConsumers.getBuffer(class_4722.method_24074()));
    }
}

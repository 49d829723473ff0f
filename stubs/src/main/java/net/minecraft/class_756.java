package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BuiltinModelItemRenderer (intermediary class_756): draws items in code. */
public class class_756 {
    public class_756(class_824 blockEntityRenderDispatcher, class_5599 entityModelLoader) {
    }

    /** render: nothing for the base renderer. */
    public void method_3166(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay) {
    }
}

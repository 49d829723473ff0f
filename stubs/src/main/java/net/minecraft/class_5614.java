package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory (intermediary class_5614). */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    /** Stand-in for BlockEntityRendererFactory.Context (class_5614$class_5615): what a renderer is made with. */
    final class class_5615 {
    }
}

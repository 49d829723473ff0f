package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldView (intermediary class_4538): a readable level with its dimension and registries. */
public interface class_4538 extends class_1920, class_1941, class_8235 {
    /** getChunk(pos) */
    class_2791 method_22350(class_2338 pos);

    /** getRegistryManager */
    class_5455 method_30349();

    /** getDimension */
    class_2874 method_8597();

    /** isClient */
    boolean method_8608();
}

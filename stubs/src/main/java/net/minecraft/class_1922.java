package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's BlockView (intermediary class_1922): read access to block states, block entities and fluids by position. */
public interface class_1922 extends class_5539 {
    /** getBlockEntity */
    @Nullable class_2586 method_8321(class_2338 pos);

    /** getBlockState */
    class_2680 method_8320(class_2338 pos);

    /** getFluidState */
    class_3610 method_8316(class_2338 pos);
}

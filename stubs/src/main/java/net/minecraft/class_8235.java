package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RedstoneView (intermediary class_8235): redstone power reaching a position. */
public interface class_8235 extends class_1922 {
    /** Stand-in extra: the strongest weak power the neighbours send into this position (0-15). */
    int getReceivedRedstonePower(class_2338 pos);

    /** isReceivingRedstonePower */
    default boolean method_49803(class_2338 pos) {
        return getReceivedRedstonePower(pos) > 0;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's HeightLimitView (intermediary class_5539): the vertical range of a level. */
public interface class_5539 {
    /** getBottomY */
    int method_31607();

    /** Stand-in extra: number of block layers. */
    int getHeight();

    /** Stand-in extra: one above the highest block layer. */
    default int getTopY() {
        return method_31607() + getHeight();
    }

    /** Stand-in extra: whether the y is outside the range. */
    default boolean isOutOfHeightLimit(int y) {
        return y < method_31607() || y >= getTopY();
    }
}

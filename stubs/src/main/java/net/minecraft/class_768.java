package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Rect2i (intermediary class_768): a screen rectangle. */
public class class_768 {
    private final int x, y, width, height;

    public class_768(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Stand-in extra (contains) */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}

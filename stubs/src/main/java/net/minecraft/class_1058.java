package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Sprite (intermediary class_1058): a texture in an atlas. Here each sprite spans
 * the whole of its atlas (u and v run 0 to 1), so frame coordinates are the given fractions.
 */
public class class_1058 {
    private final class_7764 contents;

    public class_1058(class_2960 id) {
        this.contents = new class_7764(id);
    }

    /** getContents */
    public class_7764 method_45851() {
        return contents;
    }

    /** getFrameU */
    public float method_4580(float frame) {
        return frame;
    }

    /** getFrameV */
    public float method_4570(float frame) {
        return frame;
    }

    @Override
    public String toString() {
        return "Sprite[" + contents.method_45816() + "]";
    }
}

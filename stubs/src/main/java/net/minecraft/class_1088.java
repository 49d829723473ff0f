package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1's ModelLoader (intermediary class_1088). */
public final class class_1088 {
    /** BLOCK_DESTRUCTION_RENDER_LAYERS: one crumbling layer per break stage 0-9. */
    public static final List<class_1921> field_21772 = stages();

    private static List<class_1921> stages() {
        List<class_1921> out = new ArrayList<>();
        for (int i = 0; i < 10; i++) out.add(new class_1921("crumbling_" + i));
        return List.copyOf(out);
    }
}

package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's VoxelShape (intermediary class_265): kept plain as a union of boxes in
 * block-local coordinates (0..1).
 */
public class class_265 {
    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** True when no box has any volume. */
    public boolean method_1110() {
        for (class_238 b : boxes)
            if (b.field_1320 > b.field_1323 && b.field_1325 > b.field_1322 && b.field_1324 > b.field_1321) return false;
        return true;
    }

    /** The boxes making up the shape. */
    public List<class_238> method_1090() {
        return boxes;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}

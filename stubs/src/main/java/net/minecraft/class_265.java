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

    /** The box enclosing the whole shape; fails on an empty shape, as the game does. */
    public class_238 method_1107() {
        if (method_1110()) throw new UnsupportedOperationException("No bounds for empty shape.");
        class_238 all = null;
        for (class_238 b : boxes) all = all == null ? b : all.method_991(b);
        return all;
    }

    public class_265 method_1096(double x, double y, double z) {
        return new class_265(boxes.stream().map(b -> b.method_989(x, y, z)).toList());
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}

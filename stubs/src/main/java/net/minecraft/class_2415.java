package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockMirror (intermediary class_2415): LEFT_RIGHT swaps north and south,
 * FRONT_BACK swaps east and west.
 */
public enum class_2415 {
    /** LEFT_RIGHT */
    field_11300,
    /** FRONT_BACK */
    field_11301;

    /** The rotation that has the same effect as this mirror on a block facing {@code d}. */
    public class_2470 method_10345(class_2350 d) {
        class_2350.class_2351 axis = d.method_10166();
        if (this == field_11300 && axis == class_2350.class_2351.field_11051) return class_2470.field_11464;
        if (this == field_11301 && axis == class_2350.class_2351.field_11048) return class_2470.field_11464;
        return class_2470.field_11467;
    }
}

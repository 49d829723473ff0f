package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BucketItem (intermediary class_1755): an item holding one bucket of a
 * fluid (field_7905; EMPTY for the empty bucket).
 */
public class class_1755 extends class_1792 {
    /** fluid. */
    public final class_3611 field_7905;

    public class_1755(class_3611 fluid, class_1792.class_1793 settings) {
        super(settings);
        this.field_7905 = fluid;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Shearable (intermediary class_5147): a mob that can be sheared. */
public interface class_5147 {
    /** sheared: drops the mob's shearing loot into its world. */
    void method_6636(class_3419 category);

    /** isShearable */
    boolean method_27072();
}

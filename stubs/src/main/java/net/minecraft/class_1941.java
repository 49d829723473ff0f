package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's CollisionView (intermediary class_1941): asks whether a box is free of block collisions. */
public interface class_1941 extends class_1922 {
    /** isSpaceEmpty(entity, box) */
    boolean method_8587(@Nullable class_1297 entity, class_238 box);
}

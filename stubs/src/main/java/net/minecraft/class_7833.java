package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft 1.21.1's RotationAxis (intermediary class_7833). */
@FunctionalInterface
public interface class_7833 {
    /** POSITIVE_Y */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float rad);

    default Quaternionf rotationDegrees(float deg) {
        return rotation((float) Math.toRadians(deg));
    }
}

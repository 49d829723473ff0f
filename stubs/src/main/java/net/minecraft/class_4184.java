package net.minecraft;

import org.joml.Vector3f;

/** Stand-in for Minecraft 1.21.1's Camera (intermediary class_4184): at an entity's eyes, looking its way. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private final Vector3f forward = new Vector3f(0, 0, 1);

    /** Stand-in extra (update): follows the entity. */
    public void update(class_1297 focused) {
        pos = focused.method_33571();
        class_243 look = focused.method_5720();
        forward.set((float) look.field_1352, (float) look.field_1351, (float) look.field_1350);
    }

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** getHorizontalPlane: the forward direction. */
    public Vector3f method_19335() {
        return forward;
    }
}

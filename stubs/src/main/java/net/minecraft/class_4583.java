package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's OverlayVertexConsumer (intermediary class_4583): passes vertices on to the
 * wrapped consumer (the crack texture's own UVs are the game's; here positions, colours and UVs pass through).
 */
public class class_4583 implements class_4588 {
    private final class_4588 delegate;

    public class_4583(class_4588 delegate, class_4587.class_4665 matrix, float textureScale) {
        this.delegate = delegate;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_22915(float r, float g, float b, float a) {
        delegate.method_22915(r, g, b, a);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        delegate.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60803(int light) {
        delegate.method_60803(light);
        return this;
    }
}

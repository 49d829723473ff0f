package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockWithEntity (intermediary class_2237): a block with a block entity. */
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    /** Rendered by its block entity renderer rather than a model. */
    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}

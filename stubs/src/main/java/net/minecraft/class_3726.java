package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ShapeContext (intermediary class_3726): who asks for a shape. The absent
 * context has no entity; an entity's context is an EntityShapeContext.
 */
public interface class_3726 {
    static class_3726 method_16194() {
        return class_3727.ABSENT;
    }

    /** of(entity): the context of that entity. */
    static class_3726 method_16195(class_1297 entity) {
        return new class_3727(entity);
    }
}

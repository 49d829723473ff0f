package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's EntityShapeContext (intermediary class_3727): a shape context for an entity. */
public class class_3727 implements class_3726 {
    static final class_3727 ABSENT = new class_3727(null);

    private final @Nullable class_1297 entity;

    protected class_3727(@Nullable class_1297 entity) {
        this.entity = entity;
    }

    public @Nullable class_1297 method_32480() {
        return entity;
    }
}

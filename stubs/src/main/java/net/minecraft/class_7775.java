package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Baker (intermediary class_7775): bakes the models a model depends on. */
public interface class_7775 {
    /** bake(id, settings): the baked model at the id (stand-in extra name). */
    class_1087 bake(class_2960 id, class_3665 settings);
}

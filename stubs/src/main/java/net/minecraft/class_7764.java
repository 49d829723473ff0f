package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpriteContents (intermediary class_7764): a sprite's image, by id. */
public class class_7764 {
    private final class_2960 id;

    public class_7764(class_2960 id) {
        this.id = id;
    }

    /** getId */
    public class_2960 method_45816() {
        return id;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RenderLayer (intermediary class_1921): a named way of drawing. */
public class class_1921 {
    private final String name;

    public class_1921(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

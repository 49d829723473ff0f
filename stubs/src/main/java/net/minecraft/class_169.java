package net.minecraft;

/** Stand-in for Minecraft 1.21.1's LootContextParameter (intermediary class_169): a typed key into a loot context. */
public final class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Tooltip (intermediary class_7919): a widget's hover text. */
public record class_7919(class_2561 text) {
    /** of */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content);
    }
}

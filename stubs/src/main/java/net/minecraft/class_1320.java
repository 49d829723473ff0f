package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityAttribute (intermediary class_1320): a named attribute with a
 * default value (registered in class_7923.ATTRIBUTE by class_5134).
 */
public class class_1320 {
    private final String translationKey;

    public class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
    }

    @Override
    public String toString() {
        return translationKey;
    }
}

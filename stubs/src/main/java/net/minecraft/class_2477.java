package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's Language (intermediary class_2477): translations by key. Empty until the client
 * loads its language files; a key without a translation stands for itself.
 */
public final class class_2477 {
    private static class_2477 instance = new class_2477(Map.of());
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = new HashMap<>(translations);
    }

    /** Stand-in extra (getInstance) */
    public static class_2477 getInstance() {
        return instance;
    }

    /** Stand-in extra (setInstance): the language the client loaded. */
    public static void setInstance(Map<String, String> translations) {
        instance = new class_2477(translations);
    }

    /** Stand-in extra (get) */
    public String get(String key) {
        return translations.getOrDefault(key, key);
    }
}

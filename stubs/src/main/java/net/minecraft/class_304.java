package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1's KeyBinding (intermediary class_304): counts presses of its key. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    /** Stand-in extras: the translation key, the key code and the category key. */
    public final String translationKey;
    public final int code;
    public final String category;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    /** Stand-in extra (onKeyPressed): a press reaches every binding on that key. */
    public static void onKeyPressed(int code) {
        for (class_304 k : ALL) if (k.code == code) k.timesPressed++;
    }

    /** wasPressed: takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}

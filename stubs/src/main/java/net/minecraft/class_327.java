package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's TextRenderer (intermediary class_327): every character is 6 pixels wide (the
 * default font's usual advance); texts are measured as shown, translated through the language.
 */
public class class_327 {
    /** getWidth(string) */
    public int method_1727(String text) {
        return 6 * text.length();
    }

    /** getWidth(text) */
    public int method_27525(class_5348 text) {
        return method_1727(shown(text));
    }

    /** Stand-in extra: the string the text shows (translations looked up). */
    public static String shown(class_5348 text) {
        return text instanceof class_2561 t ? t.method_30937().string() : text.getString();
    }
}

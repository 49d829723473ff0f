package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's TextFieldWidget (intermediary class_342): a one-line text box. Typed characters
 * and writes append at the end, up to the maximum length; backspace erases the last character.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /** setText: cut to the maximum length. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** write: appends what fits. */
    public void method_1867(String text) {
        int room = maxLength - this.text.length();
        this.text += text.substring(0, Math.max(0, Math.min(room, text.length())));
    }

    /** setDrawsBackground */
    public void method_1858(boolean drawsBackground) {
    }

    /** setEditableColor */
    public void method_1868(int color) {
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** isActive: shown and focused. */
    public boolean method_20315() {
        return field_22764 && method_25370();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315() || keyCode != 259) return false;
        if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!method_20315() || chr < ' ') return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) context.drawn.add(new class_332.Drawn("widget", text, x, y, x + width, y + height, -1));
    }
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClickableWidget (intermediary class_339): a box with a message that a left click
 * inside presses (with the button click sound). Rendering records its message as a "widget" and, while hovered, sets
 * its tooltip on the shown screen.
 */
public abstract class class_339 implements class_364, class_4068 {
    public int x, y, width, height;
    /** visible */
    public boolean field_22764 = true;
    /** Stand-in extra (active) */
    public boolean active = true;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Stand-in extra (setTooltip) */
    public void setTooltip(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        context.drawn.add(new class_332.Drawn("widget", class_327.shown(message), x, y, x + width, y + height, -1));
        class_437 screen = class_310.method_1551().field_1755;
        if (tooltip != null && screen != null && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            screen.method_47414(java.util.List.of(tooltip.text().method_30937()));
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!active || !field_22764 || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        onClick(mouseX, mouseY);
        return true;
    }

    /** Stand-in extra (onClick) */
    protected void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}

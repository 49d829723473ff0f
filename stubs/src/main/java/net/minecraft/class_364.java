package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Element (intermediary class_364): something that takes mouse and key input. */
public interface class_364 {
    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** keyPressed */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Stand-in extra (charTyped) */
    default boolean charTyped(char chr, int modifiers) {
        return false;
    }

    /** isFocused */
    boolean method_25370();

    /** Stand-in extra (setFocused) */
    void setFocused(boolean focused);
}

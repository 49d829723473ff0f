package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Screen (intermediary class_437): a title, child widgets in the order added, the
 * focused one, and the tooltip set while rendering (stand-in extra {@code tooltip}, the shown strings).
 */
public abstract class class_437 implements class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    public int width, height;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private @Nullable class_364 focused;
    public List<String> tooltip = List.of();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Stand-in extra (init(client, width, height)): clears the widgets and sets the screen up again. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.textRenderer;
        this.width = width;
        this.height = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        setFocused(element);
    }

    /** Stand-in extra (setFocused) */
    public void setFocused(@Nullable class_364 element) {
        if (focused != null) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    /** setTooltip */
    public void method_47414(List<class_5481> lines) {
        List<String> out = new ArrayList<>();
        for (class_5481 line : lines) out.add(line.string());
        tooltip = out;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    /** keyPressed: escape closes; other keys go to the focused child. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            close();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** Stand-in extra (charTyped): to the focused child. */
    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }

    /** Stand-in extra (close) */
    public void close() {
        field_22787.setScreen(null);
    }

    /** Stand-in extra (tick): once per client tick while shown. */
    public void tick() {
    }

    /** Stand-in extra (render a frame): the tooltip is cleared, then the screen draws into a new context. */
    public class_332 renderFrame(int mouseX, int mouseY) {
        tooltip = List.of();
        class_332 context = new class_332(field_22787);
        method_25394(context, mouseX, mouseY, 1.0F);
        return context;
    }
}

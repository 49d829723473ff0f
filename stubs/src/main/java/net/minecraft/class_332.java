package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332): records what it is asked to draw, in screen
 * coordinates, instead of drawing. Texture and GUI sprite ids are looked up in the client's resources; a missing
 * one is noted in the client's {@code missing}.
 */
public class class_332 {
    /** Stand-in extra: one draw call: kind (texture, sprite, fill, gradient, text, item, widget), what, the area and colour. */
    public record Drawn(String kind, String what, int x1, int y1, int x2, int y2, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_310 client;
    private int dx, dy;

    public class_332(class_310 client) {
        this.client = client;
    }

    /** Stand-in extra (matrices translate): later coordinates are offset by (x, y). */
    public void translate(int x, int y) {
        dx += x;
        dy += y;
    }

    private void add(String kind, String what, int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(kind, what, x1 + dx, y1 + dy, x2 + dx, y2 + dy, color));
    }

    /** drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        client.texture(texture);
        add("texture", texture.toString(), x, y, x + width, y + height, -1);
    }

    /** drawGuiTexture(sprite, x, y, width, height) */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        guiSprite(sprite, x, y, width, height);
    }

    /** drawGuiTexture(sprite, textureWidth, textureHeight, u, v, x, y, width, height): the sprite's part from (u, v). */
    public void method_52708(class_2960 sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        guiSprite(sprite, x, y, width, height);
    }

    private void guiSprite(class_2960 sprite, int x, int y, int width, int height) {
        client.texture(class_2960.method_60655(sprite.method_12836(), "textures/gui/sprites/" + sprite.method_12832() + ".png"));
        if (width != 0 && height != 0) add("sprite", sprite.toString(), x, y, x + width, y + height, -1);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        add("fill", "", x1, y1, x2, y2, color);
    }

    /** fillGradient: top colour first. */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        add("gradient", "", startX, startY, endX, endY, colorStart);
    }

    /** drawText(textRenderer, string, x, y, color, shadow): the x after the text. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int w = textRenderer.method_1727(text);
        add("text", text, x, y, x + w, y + 9, color);
        return x + w;
    }

    /** drawText(textRenderer, text, x, y, color, shadow) */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, class_327.shown(text), x, y, color, shadow);
    }

    /** drawTextWrapped: recorded as one text of the given width. */
    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        add("text", class_327.shown(text), x, y, x + width, y + 9, color);
    }

    /** drawSprite(x, y, z, width, height, sprite, red, green, blue, alpha) */
    public void method_48465(int x, int y, int z, int width, int height, class_1058 sprite, float red, float green, float blue, float alpha) {
        int argb = Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
        add("atlas", sprite.method_45851().method_45816().toString(), x, y, x + width, y + height, argb);
    }

    /** drawItem(stack, x, y) */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) add("item", class_7923.field_41178.method_10221(stack.method_7909()).toString(), x, y, x + 16, y + 16, -1);
    }

    /** enableScissor: not recorded. */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }

    /** Stand-in extra: the strings of every text drawn, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) if (d.kind().equals("text") || d.kind().equals("widget")) out.add(d.what());
        return out;
    }
}

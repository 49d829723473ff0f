package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's CraftingRecipeInput (intermediary class_9694): a crafting grid's stacks, row by
 * row. create() trims the empty rows and columns around the items, so a pattern matches wherever it sits.
 */
public final class class_9694 implements class_9695 {
    public static final class_9694 EMPTY = new class_9694(0, 0, List.of());

    private final int width;
    private final int height;
    private final List<class_1799> stacks;
    private final int stackCount;

    private class_9694(int width, int height, List<class_1799> stacks) {
        this.width = width;
        this.height = height;
        this.stacks = stacks;
        int n = 0;
        for (class_1799 s : stacks) if (!s.method_7960()) n++;
        this.stackCount = n;
    }

    /** create(width, height, stacks): the grid, trimmed to the box around its non-empty stacks. */
    public static class_9694 method_59986(int width, int height, List<class_1799> stacks) {
        if (width == 0 || height == 0) return EMPTY;
        int left = width, right = -1, top = height, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!stacks.get(x + y * width).method_7960()) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) return EMPTY;
        int w = right - left + 1, h = bottom - top + 1;
        if (w == width && h == height) return new class_9694(width, height, stacks);
        List<class_1799> trimmed = new ArrayList<>(w * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) trimmed.add(stacks.get(x + left + (y + top) * width));
        }
        return new class_9694(w, h, trimmed);
    }

    @Override
    public class_1799 method_59984(int slot) {
        return stacks.get(slot);
    }

    /** getStackInSlot(x, y) */
    public class_1799 method_59985(int x, int y) {
        return stacks.get(x + y * width);
    }

    @Override
    public int method_59983() {
        return stacks.size();
    }

    @Override
    public boolean method_59987() {
        return stackCount == 0;
    }

    /** getRecipeMatcher: a matcher holding each non-empty stack once. */
    public class_1662 method_59988() {
        class_1662 matcher = new class_1662();
        for (class_1799 s : stacks) matcher.method_20478(s, 1);
        return matcher;
    }

    /** getStackCount: how many slots hold something. */
    public int method_59990() {
        return stackCount;
    }

    /** getWidth */
    public int method_59991() {
        return width;
    }

    /** getHeight */
    public int method_59992() {
        return height;
    }
}

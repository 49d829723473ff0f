/*
 * Draws the entangled buffer's window and keeps its loader switch in step with the menu. Init
 * builds the switch through EntangledStatus and refreshes it at once, and the per-tick hook
 * refreshes it again, so the switch follows whatever the menu reports. The background pass draws
 * the texture, a horizontal energy bar with its hover tooltip, and up to three module icons with
 * their hover tips. The foreground pass writes the code, line, loader and chunk status, then the
 * stored and maximum energy. Bars and text are read from the menu on every frame rather than
 * cached here.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.entangled.EntangledBufferMenu;
import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/** The buffer's screen: one energy bar, the line's state, the fitted modules and the
 *  loader switch. */
public class EntangledBufferScreen extends class_465<EntangledBufferMenu> {

    private static final class_2960 TEXTURE = SimpleMachines.id("textures/gui/entangled_buffer.png");
    /**
     * Bar rectangle in pixels, relative to the window's top-left corner; it fills left to right
     * across BAR_W.
     */
    private static final int BAR_X = 8, BAR_Y = 107, BAR_W = 70, BAR_H = 6;
    /**
     * Top-left corner of the first module icon; each later icon sits 18 pixels further right.
     */
    static final int MODULE_X = 115, MODULE_Y = 106;

    private class_4185 loader;

    public EntangledBufferScreen(EntangledBufferMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The window is 176 by 212; the inventory label sits 94 pixels above the bottom edge, at
        // 118.
        field_2792 = 176;
        field_2779 = 212;
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The loader switch goes at x + 81, y + 105, just past the bar's right end at 8 + 70 = 78.
        loader = method_37063(EntangledStatus.switchButton(
            this, field_2797, field_2776 + 81, field_2800 + 105));
        // Refreshing right after creation makes the switch's first frame match the menu instead of
        // waiting for the next tick.
        EntangledStatus.refresh(loader, field_2797);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        EntangledStatus.refresh(loader, field_2797);
    }

    /** Fitted modules, one entry per copy, in Upgrade order. */
    private List<Upgrade> modules() {
        List<Upgrade> out = new ArrayList<>();
        // Non-module upgrades are skipped, and an upgrade counted twice in the menu's list is
        // added twice.
        for (Upgrade u : Upgrade.values())
            if (u.module) for (int i = 0; i < Upgrade.count(field_2797.upgrades(), u); i++) out.add(u);
        return out;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;
        graphics.method_25290(TEXTURE, x, y, 0.0F, 0.0F,
            field_2792, field_2779, 256, 256);

        // Ceiling rounding keeps any nonzero charge visible: a fraction of 0.01 gives 0.7, which
        // rounds up to one pixel, while 0 gives no fill at all.
        int w = class_3532.method_15386(field_2797.energyFraction() * BAR_W);
        if (w > 0) graphics.method_25296(x + BAR_X, y + BAR_Y, x + BAR_X + w, y + BAR_Y + BAR_H,
            0xFFF4785C, 0xFF9E2A22);

        // The hover test uses half-open bounds, so the pixel just past the bar's right or bottom
        // edge does not count.
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W
                && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H)
            EnergyBar.hover(graphics, field_22793, field_2797.energy(), field_2797.capacity(),
                field_2797.voltage(), field_2797.sendsOnly(), mouseX, mouseY);

        List<Upgrade> modules = modules();
        // Only the first three modules get icons; a fourth or later copy is fitted but not drawn.
        // The 52-pixel hint zone below spans exactly these three slots: 16 + 18 + 18.
        for (int i = 0; i < modules.size() && i < 3; i++) {
            int sx = x + MODULE_X + i * 18, sy = y + MODULE_Y;
            graphics.method_51427(new class_1799(modules.get(i).item()), sx, sy);
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16)
                Tips.show(class_2561.method_43471("item.simplemachines." + modules.get(i).id));
        }
        // Empty module slots explain themselves on hover.
        if (modules.isEmpty() && mouseX >= x + MODULE_X && mouseX < x + MODULE_X + 52
                && mouseY >= y + MODULE_Y && mouseY < y + MODULE_Y + 16)
            Tips.show(class_2561.method_43471("gui.simplemachines.module_slots_hint"));
    }

    @Override
    protected void method_2388(class_332 graphics, int xm, int ym) {
        // Foreground coordinates are relative to the window, so the title sits 8 right and 6 down
        // from its corner.
        graphics.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);

        EntangledStatus.code(graphics, field_22793, field_2797, 168, 6);
        EntangledStatus.line(graphics, field_22793, field_2797, 8, 75);
        EntangledStatus.loader(graphics, field_22793, field_2797, 8, 85);
        // The chunk line is drawn only when EntangledStatus reports something fitted.
        if (EntangledStatus.fitted(field_2797))
            graphics.method_51439(field_22793, EntangledStatus.chunks(field_2797),
                8, 95, 0xFF6E6E6E, false);

        // Energy and capacity pass through PowerTooltip.num before they are placed into the
        // translated line.
        graphics.method_51439(field_22793, class_2561.method_43469("gui.simplemachines.entangled_fe",
            PowerTooltip.num(field_2797.energy()), PowerTooltip.num(field_2797.capacity())),
            8, 117, 0xFF404040, false);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the full render so they layer over the widgets.
        method_2380(graphics, mouseX, mouseY);
    }
}

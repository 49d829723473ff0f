/*
 * Draws the auto crafter's container screen and turns clicks on its two custom buttons into button
 * ids sent to the server. Each frame the background pass reads live values from the menu (unlocked
 * groups, progress, redstone mode, energy, upgrades, status) and paints shading, the arrow, the
 * buttons, the energy bar and one tooltip chosen by mouse position. Drawing and over() share the
 * same layout offsets, so moving a constant moves both the picture and its hit area. Ghost slots
 * get a translucent overlay after their item is drawn.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.machine.AutoCrafterMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_6880;

public class AutoCrafterScreen extends class_465<AutoCrafterMenu> {

    private static final class_2960 TEXTURE = SimpleMachines.id("textures/gui/auto_crafter.png");
    private static final class_2960 BURN = class_2960.method_60656("container/furnace/burn_progress");
    private static final class_2960 BUTTON = class_2960.method_60656("widget/button");
    private static final class_2960 BUTTON_HOVER = class_2960.method_60656("widget/button_highlighted");

    /**
     * Layout offsets in pixels from the background's top-left corner: the energy bar, the 9-pixel
     * clear button, the 18-pixel redstone button and the 24x16 progress arrow.
     */
    private static final int BAR_X = 153;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 52;
    private static final int CLEAR_X = 62;
    private static final int CLEAR_Y = 16;
    private static final int CLEAR_S = 9;
    private static final int RS_X = 67;
    private static final int RS_Y = 55;
    private static final int RS_S = 18;
    private static final int ARROW_X = 89;
    private static final int ARROW_Y = 35;

    /**
     * Translation key suffixes indexed by the menu's redstone mode and status; status is clamped
     * before lookup, so a status of 9 shows the last key.
     */
    private static final String[] MODES = {"always", "with_signal", "without_signal"};
    private static final String[] STATUS = {"idle", "no_recipe", "working", "missing", "full", "no_power", "off"};
    /**
     * One icon per redstone mode, in MODES order.
     */
    private static final class_1799[] ICONS = {
            new class_1799(class_1802.field_8054), new class_1799(class_1802.field_8725), new class_1799(class_1802.field_8530),
    };

    public AutoCrafterScreen(AutoCrafterMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // A 176x198 background puts the player inventory label at 198 - 94 = 104.
        this.field_2792 = 176;
        this.field_2779 = 198;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the title: a 100-pixel title starts at (176 - 100) / 2 = 38.
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;
    }

    public int left() { return this.field_2776; }
    public int top() { return this.field_2800; }

    /**
     * Half-open hit test: with left 100 and CLEAR_X 62, mouse x 162 hits and 171 misses.
     */
    private boolean over(double mx, double my, int x, int y, int s) {
        return mx >= this.field_2776 + x && mx < this.field_2776 + x + s && my >= this.field_2800 + y && my < this.field_2800 + y + s;
    }

    /**
     * Stretches the vanilla button sprite to an s by s square, highlighted while hovered.
     */
    private void button(class_332 graphics, int x, int y, int s, boolean hover) {
        graphics.method_52706(hover ? BUTTON_HOVER : BUTTON, this.field_2776 + x, this.field_2800 + y, s, s);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;
        graphics.method_25290(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779, 256, 256);

        // Shades columns groups() through 8 of the slot row at y 84; 3 groups shades columns 3 to
        // 8, 9 or more shades none.
        for (int i = this.field_2797.groups(); i < 9; i++) {
            graphics.method_25294(x + 8 + 18 * i, y + 84, x + 24 + 18 * i, y + 100, 0xFF6E6E6E);
        }

        // Width rounds up, so any progress above zero shows at least one pixel; 0.5 gives 12 of
        // 24.
        int w = class_3532.method_15386(this.field_2797.progress() * 24.0F);
        if (w > 0) {
            graphics.method_52708(BURN, 24, 16, 0, 0, x + ARROW_X, y + ARROW_Y, w, 16);
        }

        boolean overClear = over(mouseX, mouseY, CLEAR_X, CLEAR_Y, CLEAR_S);
        button(graphics, CLEAR_X, CLEAR_Y, CLEAR_S, overClear);
        graphics.method_51433(this.field_22793, "x", x + CLEAR_X + 2, y + CLEAR_Y, 0xFFFFFFFF, true);

        boolean overRs = over(mouseX, mouseY, RS_X, RS_Y, RS_S);
        button(graphics, RS_X, RS_Y, RS_S, overRs);
        // Clamping keeps an out-of-range mode from indexing outside ICONS.
        graphics.method_51427(ICONS[class_3532.method_15340(this.field_2797.redstone(), 0, 2)], x + RS_X + 1, y + RS_Y + 1);

        EnergyBar.tag(graphics, this.field_22793, x, y, BAR_X, BAR_Y, BAR_W, this.field_2797.voltage());
        // Fills from the bottom: fraction 0.25 gives 13 pixels, from offset 17 + 52 - 13 = 56 down
        // to 69.
        int h = class_3532.method_15386(this.field_2797.energyFraction() * BAR_H);
        if (h > 0) {
            graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h, x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);
        }

        // Right-aligned 8 pixels from the right edge on the inventory label's row.
        if (this.field_2797.upgrades() != 0) {
            class_2561 ups = Upgrade.summary(this.field_2797.upgrades(), true);
            graphics.method_51439(this.field_22793, ups, x + this.field_2792 - 8 - this.field_22793.method_27525(ups), y + this.field_25270, 0xFF2D5AA0, false);
        }

        // At most one tooltip per frame; energy bar, clear, redstone and arrow are tested in that
        // order and the first match wins.
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H) {
            EnergyBar.hover(graphics, this.field_22793, this.field_2797.energy(), this.field_2797.capacity(),
                    this.field_2797.voltage(), this.field_2797.sendsOnly(), mouseX, mouseY);
        } else if (overClear) {
            Tips.show(class_2561.method_43471("gui.simplemachines.crafter_clear"));
        } else if (overRs) {
            List<class_2561> lines = new ArrayList<>();
            lines.add(class_2561.method_43471("gui.simplemachines.redstone"));
            // The current mode gets a leading arrow and its own color; the others keep two spaces
            // so the text lines up.
            for (int i = 0; i < 3; i++) {
                class_2561 mode = class_2561.method_43471("gui.simplemachines.redstone_" + MODES[i]);
                lines.add(i == this.field_2797.redstone()
                        ? class_2561.method_43470("> ").method_10852(mode).method_27692(class_124.field_1054)
                        : class_2561.method_43470("  ").method_10852(mode).method_27692(class_124.field_1080));
            }
            lines.add(class_2561.method_43471("gui.simplemachines.redstone_click").method_27692(class_124.field_1078));
            Tips.show(lines);
        } else if (mouseX >= x + ARROW_X && mouseX < x + ARROW_X + 24 && mouseY >= y + ARROW_Y && mouseY < y + ARROW_Y + 16) {
            int s = class_3532.method_15340(this.field_2797.status(), 0, STATUS.length - 1);
            Tips.show(class_2561.method_43471("gui.simplemachines.crafter_" + STATUS[s]));
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int xm, int ym) {
        super.method_2388(graphics, xm, ym);
        // Foreground coordinates are relative to the background.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.simplemachines.ingredients"), 8, 74, 0xFF404040, false);
    }

    @Override
    protected void method_2385(class_332 graphics, class_1735 slot) {
        super.method_2385(graphics, slot);
        // Tints ghost slots that hold a stack; slot number 9 gets a lighter, more transparent gray
        // than the rest.
        if (slot instanceof AutoCrafterMenu.Ghost && slot.method_7681()) {
            graphics.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16,
                    slot.field_7874 == 9 ? 0x608B8B8B : 0x80505050);
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Left click on clear sends 0; left and right clicks on the redstone button send 1 and 2.
        // Returning true keeps the click from reaching slots.
        if (button == 0 && over(mx, my, CLEAR_X, CLEAR_Y, CLEAR_S)) {
            press(0);
            return true;
        }
        if ((button == 0 || button == 1) && over(mx, my, RS_X, RS_Y, RS_S)) {
            press(button == 0 ? 1 : 2);
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    public void press(int id) {
        // Plays the click sound locally, then sends the id with this menu's sync id to the
        // server-side menu.
        this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Hovered-slot tooltip is drawn last so it sits on top of everything.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }
}

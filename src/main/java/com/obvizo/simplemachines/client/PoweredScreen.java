package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.item.PowerTooltip;
import com.obvizo.simplemachines.machine.Layout;
import com.obvizo.simplemachines.machine.PoweredMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_465;

/** The FE machines' GUI — one screen for every powered machine (the texture and drawn layout
 *  come from the menu's {@link Layout}), an FE bar, the installed-upgrade readout, and each
 *  layout's own status readouts: the lava tank's level (hover for the mB) and the quarry's
 *  blocked notice. */
public class PoweredScreen extends class_465<PoweredMenu> {

    private static final class_2960 BURN = class_2960.method_60656("container/furnace/burn_progress");
    // The energy bar geometry, the same for every layout.
    private static final int BAR_X = 153, BAR_Y = 17, BAR_W = 14, BAR_H = 52;
    // The lava tank's gauge in the LAVA layout.
    private static final int TANK_X = 72, TANK_Y = 17, TANK_W = 32, TANK_H = 52;
    private final class_2960 texture;

    public PoweredScreen(PoweredMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // Every Layout needs a texture at textures/gui/<name()>.png.
        this.texture = SimpleMachines.id("textures/gui/" + menu.layout.name() + ".png");
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centre the title over the panel's full width.
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;
        Layout layout = this.field_2797.layout;
        graphics.method_25290(texture, x, y, 0, 0, this.field_2792, this.field_2779, 256, 256);
        // The burn arrow — hidden for layouts without a progress arrow.
        if (layout.arrowX() >= 0) {
            int w = net.minecraft.class_3532.method_15386(this.field_2797.progress() * 24);
            graphics.method_52708(BURN, 24, 16, 0, 0, x + layout.arrowX(), y + layout.arrowY(), w, 16);
        }
        // Installed upgrades, right-aligned on the inventory label's row.
        if (this.field_2797.upgrades() != 0) {
            class_2561 ups = Upgrade.summary(this.field_2797.upgrades(), true);
            graphics.method_51439(this.field_22793, ups, x + this.field_2792 - 8 - this.field_22793.method_27525(ups),
                    y + this.field_25270, 0xFF2D5AA0, false);
        }
        // The lava tank gauge (LAVA layout): a rising lava fill with a mB readout on hover.
        if (layout == Layout.LAVA) {
            int mb = this.field_2797.value(0);
            // The minimum of 1 avoids dividing by zero when value(1) is 0, and the hover text then
            // shows 1 as the capacity.
            int cap = Math.max(1, this.field_2797.value(1));
            // The ratio is clamped, so an overfull tank draws full. Example: 500 of 1000 mB fills
            // 26 of the 52 px.
            int lh = net.minecraft.class_3532.method_15386(net.minecraft.class_3532.method_15363((float) mb / cap, 0, 1) * TANK_H);
            if (lh > 0) {
                // The fill is drawn up from the tank floor, so it rises as the level grows.
                graphics.method_25296(x + TANK_X, y + TANK_Y + TANK_H - lh, x + TANK_X + TANK_W, y + TANK_Y + TANK_H, 0xFFFFB13B, 0xFFC2410E);
            }
            // Three short marks at the quarter heights: 13, 26 and 39 px below the tank top.
            for (int i = 1; i < 4; i++) { // tank etching
                graphics.method_25294(x + TANK_X, y + TANK_Y + i * TANK_H / 4, x + TANK_X + 6, y + TANK_Y + i * TANK_H / 4 + 1, 0xFF3A3A3A);
            }
            // The hover bounds are half-open, matching the drawn tank area.
            if (mouseX >= x + TANK_X && mouseX < x + TANK_X + TANK_W && mouseY >= y + TANK_Y && mouseY < y + TANK_Y + TANK_H) {
                Tips.show(class_2561.method_43469("gui.simplemachines.lava_tank", mb, cap));
            }
        }
        // Quarry blocked notice (GRID layout), just above the inventory label.
        if (layout == Layout.GRID && (this.field_2797.value(5) & 1) != 0) {
            class_2561 blocked = class_2561.method_43471("gui.simplemachines.quarry_blocked");
            graphics.method_51439(this.field_22793, blocked, x + 8, y + this.field_25270 - 10, 0xFFB02020, false);
        }
        // The FE bar: its voltage tag and the stored-energy fill.
        EnergyBar.tag(graphics, this.field_22793, x, y, BAR_X, BAR_Y, BAR_W, this.field_2797.voltage());
        int h = net.minecraft.class_3532.method_15386(this.field_2797.energyFraction() * BAR_H);
        if (h > 0) {
            graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h, x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);
        }
        // Layouts without slots show the FE amount as text, centred left of the bar.
        class_2561 fe = class_2561.method_43470(PowerTooltip.num(this.field_2797.energy())
                + " / " + PowerTooltip.num(this.field_2797.capacity()) + " FE");
        if (layout.slots().length == 0) {
            // The text is centred in the 153 px left of the bar, then nudged 4 px right.
            graphics.method_51439(this.field_22793, fe,
                    x + (BAR_X - this.field_22793.method_27525(fe)) / 2 + 4, y + 39, 0xFF404040, false);
        }
        // Bar hover.
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H) {
            EnergyBar.hover(graphics, this.field_22793, this.field_2797.energy(), this.field_2797.capacity(),
                    this.field_2797.voltage(), this.field_2797.sendsOnly(), mouseX, mouseY);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }
}

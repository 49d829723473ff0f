/*
 * Draws the container screen shared by the solid fuel generator, the rolling mill and the electric
 * furnace, choosing the background sheet once from the menu's generator and mill flags. Each
 * background pass draws the sheet, then a flame or arrow from the menu's progress, a mill's lock
 * warning, the upgrade summary, and the tier tag, energy column and tooltip through EnergyBar.
 * Only a mill gets the mode button; it is added in the init override and relabelled from the
 * menu's mill mode on each tick.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.machine.EnergyMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import org.jspecify.annotations.Nullable;

public class EnergyScreen extends class_465<EnergyMenu> {
    private static final class_2960 LIT = class_2960.method_60656("container/furnace/lit_progress");
    private static final class_2960 BURN = class_2960.method_60656("container/furnace/burn_progress");

    /** The energy gauge — {@code x 153  y 17  14x52} — relative to the panel. */
    private static final int BAR_X = 153;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 52;

    /** The background sheet, chosen by the kind of machine. */
    private final class_2960 texture;

    /**
     * Stays null on every screen but the mill's, which is why the tick step checks it.
     */
    private @Nullable class_4185 mode;

    public EnergyScreen(EnergyMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The generator flag wins over the mill flag; a menu with neither gets the furnace sheet.
        texture = SimpleMachines.id(menu.generator
                ? "textures/gui/solid_fuel_generator.png"
                : menu.mill ? "textures/gui/rolling_mill.png" : "textures/gui/electric_furnace.png");
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centre the title.
        field_25267 = (field_2792 - field_22793.method_27525(field_22785)) / 2;
        if (field_2797.mill) {
            // One button that cycles the mill's mode through a menu button click
            // and says the current mode.
            mode = method_37063(class_4185.method_46430(modeLabel(),
                            b -> field_22787.field_1761.method_2900(field_2797.field_7763, 0))
                    .method_46434(field_2776 + 8, field_2800 + 34, 42, 18).method_46431());
        }
    }

    private class_2561 modeLabel() {
        // Any mode other than 1 or 2, including 0, reads as rods.
        return class_2561.method_43471(switch (field_2797.millMode()) {
            case 1 -> "gui.simplemachines.casings";
            case 2 -> "gui.simplemachines.sheets";
            default -> "gui.simplemachines.rods";
        });
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        if (mode != null) {
            mode.method_25355(modeLabel());
        }
    }

    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;
        graphics.method_25290(texture, x, y, 0, 0, field_2792, field_2779, 256, 256);

        if (field_2797.generator) {
            // The vanilla flame, filled from the bottom.
            if (field_2797.progress() > 0f) {
                // Progress 0.5 gives ceil(6.5) + 1 = 8 rows, taken from sprite row 6 and drawn 6
                // lower, so the flame grows upwards from a fixed bottom; any progress above zero
                // shows at least 2 rows.
                int h = class_3532.method_15386(field_2797.progress() * 13) + 1;
                graphics.method_52708(LIT, 14, 14, 0, 14 - h, x + 80, y + 36 + 14 - h, 14, h);
            }
        } else {
            // Progress 0.5 gives an arrow 12 of 24 wide; zero gives width 0.
            int w = class_3532.method_15386(field_2797.progress() * 24);
            graphics.method_52708(BURN, 24, 16, 0, 0, x + 79, y + 34, w, 16);
        }

        // A locked mill says why: in sheets mode the sheet was removed.
        if (field_2797.mill && field_2797.millLocked()) {
            // Mode 2 blames the removed sheet; every other mode shows the general unlock message.
            class_2561 warn = class_2561.method_43471(field_2797.millMode() == 2
                    ? "gui.simplemachines.sheet_removed" : "gui.simplemachines.mill_unlock");
            graphics.method_51439(field_22793, warn, x + 8, y + 60, 0xFFB02020, false);
        }

        // The installed upgrades, right-aligned on the inventory label's row.
        if (field_2797.upgrades() != 0) {
            class_2561 ups = Upgrade.summary(field_2797.upgrades(), true);
            // Right edge kept 8 in from the panel's right side, whatever the summary's width.
            graphics.method_51439(field_22793, ups, x + field_2792 - 8 - field_22793.method_27525(ups),
                    y + field_25270, 0xFF2D5AA0, false);
        }

        // The tier tag above the gauge.
        EnergyBar.tag(graphics, field_22793, x, y, BAR_X, BAR_Y, BAR_W, field_2797.voltage());

        // The energy column, filled from the bottom with a gradient.
        int h = class_3532.method_15386(field_2797.energyFraction() * BAR_H);
        // A fraction of 0.25 fills ceil(13) = 13 of the 52 rows; an empty store draws no gradient
        // at all.
        if (h > 0) {
            graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h, x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);
        }
        // Half-open bounds, so the hover area is exactly the 14x52 gauge.
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H) {
            EnergyBar.hover(graphics, field_22793, field_2797.energy(),
                    field_2797.capacity(), field_2797.voltage(),
                    field_2797.sendsOnly(), mouseX, mouseY);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Slot tooltips come after super's drawing so they sit on top of it.
        method_2380(graphics, mouseX, mouseY);
    }
}

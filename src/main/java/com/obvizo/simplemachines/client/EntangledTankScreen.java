/*
 * Draws the entangled tank's window from the menu's synced state, and refreshes the loader
 * switch's label and visibility on open and on every tick. The background pass draws the window
 * art, the fluid gauge, the energy bar and their hover tooltips. The foreground pass writes the
 * title and link code, the fluid name and amount, and the link and loader status lines. All status
 * text and the switch come from EntangledStatus.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledTankMenu;
import com.obvizo.simplemachines.pipe.TankItem;

import java.util.Locale;

import net.minecraft.class_1058;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The entangled tank's window: a fluid gauge, the receiver's energy bar, and the link and loader status
 * lines with the loader's switch.
 *
 * <p>Window art: {@code textures/gui/entangled_tank.png}. The gauge occupies {@code x 80..96,
 * y 17..69}; the energy bar occupies {@code x 153..167, y 17..69}.
 */
public class EntangledTankScreen extends class_465<EntangledTankMenu> {

    private static final class_2960 TEXTURE =
            SimpleMachines.id("textures/gui/entangled_tank.png");

    private static final int GAUGE_X = 80;
    private static final int GAUGE_Y = 17;
    private static final int GAUGE_W = 16;
    private static final int GAUGE_H = 52;
    /**
     * Full-scale capacity of the gauge; the amount line also shows it as 16 buckets.
     */
    private static final int MAX_MB = 16_000;

    private static final int BAR_X = 153;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 52;

    private class_4185 loader;

    public EntangledTankScreen(EntangledTankMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        field_2792 = 176;
        field_2779 = 180;
        // The inventory label sits at y 86, which is 94 above the window's bottom edge.
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The switch sits at window offset 138,80, beside the loader line at y 84, and is kept so
        // it can be refreshed.
        loader = method_37063(EntangledStatus.switchButton(this, field_2797, field_2776 + 138, field_2800 + 80));

        // Run once here so the button does not show a stale label or visibility before the first
        // tick.
        EntangledStatus.refresh(loader, field_2797);
    }

    @Override
    protected void method_37432() {
        super.method_37432();

        EntangledStatus.refresh(loader, field_2797);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int left = field_2776;
        int top = field_2800;

        graphics.method_25290(TEXTURE, left, top, 0.0F, 0.0F, field_2792, field_2779, 256, 256);

        // --- Fluid gauge: level rising from the floor, tiled from the bottom edge ---
        class_3611 fluid = field_2797.fluid();

        // Height is rounded up, so any amount above zero shows at least one pixel; for example,
        // 8000 mB gives 8000 × 52 / 16000 = 26 pixels.
        int fluidHeight = fluid == class_3612.field_15906 ? 0 : class_3532.method_15386(field_2797.millibuckets() * (float) GAUGE_H / MAX_MB);
        if (fluidHeight > 0) {
            class_1058 sprite = ConduitRenderer.fluidSprite(fluid);
            // The fluid tint is sampled at the player's position and forced opaque; its red, green
            // and blue bytes are then split into 0–1 floats for drawing.
            int tint = 0xFF000000 | ConduitRenderer.fluidTint(fluid, field_22787.field_1687, field_22787.field_1724.method_24515());

            int bottom = top + GAUGE_Y + GAUGE_H;

            // Clipping to the filled band lets whole 16-pixel tiles be stacked while the top tile
            // is cut off at the fluid's surface.
            graphics.method_44379(left + GAUGE_X, bottom - fluidHeight, left + GAUGE_X + GAUGE_W, bottom);
            // Tiles run upward from the floor until one reaches past the surface; for 26 pixels
            // that is two tiles, at bottom−16 and bottom−32.
            for (int tileY = bottom - 16; tileY > bottom - fluidHeight - 16; tileY -= 16) {
                graphics.method_48465(left + GAUGE_X, tileY, 0, GAUGE_W, 16, sprite,
                        ((tint >> 16) & 0xFF) / 255.0F, ((tint >> 8) & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F, 1.0F);
            }
            // Clipping must be switched off again, or everything drawn after this would be cut to
            // the gauge.
            graphics.method_44380();
        }

        // Scale ticks along the gauge's right edge.
        for (int i = 0; i < 6; i++) {
            // Six one-pixel marks, 6 pixels wide, are drawn 8 pixels apart, starting 6 pixels
            // below the gauge's top.
            graphics.method_25294(left + GAUGE_X + GAUGE_W - 6, top + GAUGE_Y + 6 + i * 8, left + GAUGE_X + GAUGE_W, top + GAUGE_Y + 7 + i * 8, 0xFF1F3B5E);
        }

        // --- Energy bar ---
        int barHeight = class_3532.method_15386(field_2797.energyFraction() * BAR_H);
        // The bar is also rounded up, so half charge fills 26 of 52 pixels; it is drawn bottom-up
        // with a gradient.
        if (barHeight > 0) {
            graphics.method_25296(left + BAR_X, top + BAR_Y + BAR_H - barHeight, left + BAR_X + BAR_W, top + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);
        }

        if (mouseX >= field_2776 + BAR_X && mouseX < field_2776 + BAR_X + BAR_W
                && mouseY >= field_2800 + BAR_Y && mouseY < field_2800 + BAR_Y + BAR_H) {
            EnergyBar.hover(graphics, field_22793, field_2797.energy(), field_2797.capacity(), field_2797.voltage(), field_2797.sendsOnly(), mouseX, mouseY);
        }

        // The chunk summary only shows while a loader card is fitted and the mouse is over the
        // loader line's area, x 8–133 and y 83–92.
        if (EntangledStatus.fitted(field_2797) && mouseX >= field_2776 + 8 && mouseX < field_2776 + 134
                && mouseY >= field_2800 + 83 && mouseY < field_2800 + 93) {
            Tips.show(EntangledStatus.chunks(field_2797));
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 6, EntangledStatus.TITLE, false);
        EntangledStatus.codeAfter(graphics, field_22793, field_2797, 8 + field_22793.method_27525(field_22785) + 4, 6);

        class_3611 fluid = field_2797.fluid();
        // No fluid and a zero amount are treated the same, so both show the empty text in the
        // title colour.
        boolean masked = fluid == class_3612.field_15906 || field_2797.millibuckets() <= 0;

        graphics.method_51439(field_22793, masked ? class_2561.method_43471("gui.simplemachines.entangled_tank_empty") : TankItem.fluidName(fluid), 102, 21,
                masked ? EntangledStatus.TITLE : EntangledStatus.BLUE, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.simplemachines.entangled_tank_amount",
                buckets(field_2797.millibuckets()), MAX_MB / 1000), 102, 31, EntangledStatus.TITLE, false);

        EntangledStatus.line(graphics, field_22793, field_2797, 8, 72);
        EntangledStatus.loader(graphics, field_22793, field_2797, 8, 84);
    }

    private static String buckets(int mb) {
        // Whole buckets print without a decimal, so 3000 gives "3" and 2500 gives "2.5"; the root
        // locale keeps the decimal point fixed.
        return mb % 1000 == 0 ? Integer.toString(mb / 1000) : String.format(Locale.ROOT, "%.1f", mb / 1000.0);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The hovered slot's tooltip is drawn after the rest of the screen so that it sits on top.
        method_2380(graphics, mouseX, mouseY);
    }
}

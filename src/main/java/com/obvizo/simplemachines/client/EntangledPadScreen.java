/*
 * Draws the entangled pad's window from values the menu reports: a vertical energy bar with its
 * voltage tag, the link code, the target and trip cost, a status line and the stored energy. The
 * background pass handles the texture, the bar and the bar's tooltip. The foreground pass lays its
 * text out top to bottom at fixed window-relative heights. Status 1 hides the whole
 * target-and-status block, and a negative code replaces the line status with a wrapped no-link
 * message.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledPadMenu;
import com.obvizo.simplemachines.item.PowerTooltip;

import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_465;

/** The pad's screen: link target, trip cost, status and stored energy. */
public class EntangledPadScreen extends class_465<EntangledPadMenu> {

    private static final class_2960 TEXTURE = SimpleMachines.id("textures/gui/entangled_pad.png");
    /**
     * The bar fills upward from its bottom edge at BAR_Y + BAR_H = 69.
     */
    private static final int BAR_X = 153, BAR_Y = 17, BAR_W = 14, BAR_H = 52;
    private static final int GREEN = 0xFF2E8B2E;
    /**
     * Indexed by the menu's dimension number, which the target block reads only when it is above
     * zero; any value above 4 is clamped to "other".
     */
    private static final String[] DIMS = {"", "overworld", "nether", "end", "other"};

    public EntangledPadScreen(EntangledPadMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        field_2792 = 176;
        field_2779 = 104;
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776, y = field_2800;
        graphics.method_25290(TEXTURE, x, y, 0.0F, 0.0F,
            field_2792, field_2779, 256, 256);

        // Example: a half-full pad gives ceil(0.5 * 52) = 26, so the fill runs from y + 43 down to
        // the bar's bottom at y + 69.
        int h = class_3532.method_15386(field_2797.energyFraction() * BAR_H);
        if (h > 0) graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h,
            x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);

        // The pad's voltage, tagged over the bar.
        EnergyBar.tag(graphics, field_22793, x, y, BAR_X, BAR_Y, BAR_W, field_2797.voltage());

        // Where the buffer passes the menu's sendsOnly flag, the pad passes a fixed false.
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W
                && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H)
            EnergyBar.hover(graphics, field_22793, field_2797.energy(), field_2797.capacity(),
                field_2797.voltage(), false, mouseX, mouseY);
    }

    /**
     * Writes one unshadowed line at the left margin, x = 8; only the height and colour vary
     * between calls.
     */
    private void text(class_332 graphics, class_2561 c, int y, int color) {
        graphics.method_51439(field_22793, c, 8, y, color, false);
    }

    @Override
    protected void method_2388(class_332 graphics, int xm, int ym) {
        graphics.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);

        EntangledStatus.code(graphics, field_22793, field_2797, 146, 6);

        int status = field_2797.status();
        // Status 1 skips both the target lines and the status line; every other value shows them.
        if (status != 1) {
            // Target, coordinates and trip cost appear only for a positive dimension number.
            if (field_2797.dimension() > 0) {
                text(graphics, class_2561.method_43469("gui.simplemachines.pad_linked",
                    class_2561.method_43471("gui.simplemachines.pad_dim_"
                        + DIMS[Math.min(field_2797.dimension(), 4)])), 20, 0xFF404040);
                class_2338 target = field_2797.target();
                text(graphics, class_2561.method_43470(target.method_10263() + ", " + target.method_10264()
                    + ", " + target.method_10260()), 30, 0xFF404040);
                text(graphics, class_2561.method_43469("gui.simplemachines.pad_trip",
                    PowerTooltip.num(field_2797.cost())), 42, 0xFF404040);
            }
            // Status 0 means ready, 2 alone and 3 full; 4 and above, or any negative value, falls
            // through to the low-energy line, which quotes the trip cost.
            class_2561 line = switch (status) {
                case 0 -> class_2561.method_43471("gui.simplemachines.pad_ready");
                case 2 -> class_2561.method_43471("gui.simplemachines.pad_alone");
                case 3 -> class_2561.method_43471("gui.simplemachines.pad_full");
                default -> class_2561.method_43469("gui.simplemachines.pad_low",
                    PowerTooltip.num(field_2797.cost()));
            };
            // Only the ready line is green; every other status line is red.
            text(graphics, line, 54,
                status == 0 ? GREEN : 0xFFB02E26);
        }
        // A negative code means no link: a red message wrapped to 136 pixels at height 20 is drawn
        // in place of the line status at height 80.
        if (field_2797.code() < 0)
            graphics.method_51440(field_22793, class_2561.method_43471("gui.simplemachines.entangled_no_link"),
                8, 20, 136, 0xFFB02E26);
        else
            EntangledStatus.line(graphics, field_22793, field_2797, 8, 80);

        // The energy line sits at height 92, below the line status at 80.
        text(graphics, class_2561.method_43469("gui.simplemachines.entangled_fe",
            PowerTooltip.num(field_2797.energy()), PowerTooltip.num(field_2797.capacity())),
            92, 0xFF404040);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }
}

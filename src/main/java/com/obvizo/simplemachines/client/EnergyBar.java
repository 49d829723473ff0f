package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The energy gauge's tier tag and tooltip, shared by the energy screens.
 * Each screen draws the bar itself.
 */
final class EnergyBar {
    private EnergyBar() {}

    /**
     * The voltage tag: the tier's name in its colour, centred above the
     * gauge on a dark strip. {@code barY} is the gauge's top. Nothing is
     * drawn for a negative tier.
     */
    static void tag(class_332 graphics, class_327 font, int x, int y,
                    int barX, int barY, int barW, int tier) {
        // Tier indexes NAME and COLOR, so any tier of 0 or more must be within those arrays.
        if (tier < 0) {
            return;
        }
        String s = Voltage.NAME[tier];
        // The text sits 10 above the gauge top. The strip spans 11 rows and overhangs the gauge by
        // 1 on each side.
        int ty = y + barY - 10;
        graphics.method_25294(x + barX - 1, ty - 2, x + barX + barW + 1, ty + 9, 0xFF373737);
        // Rounds up. Example: a 14-wide gauge and 11-wide text gives (14 - 11 + 1) / 2 = 2.
        graphics.method_51433(font, s, x + barX + (barW - font.method_1727(s) + 1) / 2, ty,
                0xFF000000 | Voltage.COLOR[tier], false);
    }

    /**
     * The gauge's tooltip: stored and maximum energy, then, for a tier, what
     * the machine sends or accepts and at which rate.
     */
    static void hover(class_332 graphics, class_327 font,
                      int energy, int capacity, int tier, boolean sendsOnly, int mouseX, int mouseY) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(PowerTooltip.num(energy) + " / " + PowerTooltip.num(capacity) + " FE"));
        // Rate comes from RATE at the same index, so the same bounds apply.
        if (tier >= 0) {
            lines.add(class_2561.method_43469(
                            sendsOnly ? "gui.simplemachines.tier_sends" : "gui.simplemachines.tier_accepts",
                            PowerTooltip.tier(tier), PowerTooltip.num(Voltage.RATE[tier]))
                    .method_27692(class_124.field_1080));
        }
        Tips.show(lines);
    }
}

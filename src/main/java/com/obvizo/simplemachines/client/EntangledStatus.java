package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.entangled.EntangledDeviceBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledDeviceMenu;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_640;
import net.minecraft.class_7919;

/**
 * Shared drawing for the entangled devices' status lines: the link code, its owner, the loader's state
 * and the loader's on/off switch.
 */
final class EntangledStatus {

    /**
     * The colours are full-alpha ARGB values. The text calls here pass them as is, so the top byte
     * must stay 0xFF.
     */
    static final int TITLE = 0xFF404040;
    static final int TEAL = 0xFF2A8C7C;
    static final int BLUE = 0xFF2D5AA0;
    static final int RED = 0xFFB02E26;
    static final int GREEN = 0xFF3C7A2A;
    static final int GREY = 0xFF6E6E6E;

    private EntangledStatus() {
    }

    /**
     * The code read on its own line, right-aligned to the given edge.
     */
    static void code(class_332 graphics, class_327 font, EntangledDeviceMenu menu, int right, int y) {
        // A negative code means no link is keyed. line() uses the same test to show its "no link"
        // message.
        if (menu.code() < 0) {
            return;
        }

        class_2561 text = label(menu);

        // Subtracting the text width makes `right` the end of the text rather than its start.
        graphics.method_51439(font, text, right - font.method_27525(text), y, TEAL, false);
    }

    /** The code drawn after the title, starting at the given x. */
    static void codeAfter(class_332 graphics, class_327 font, EntangledDeviceMenu menu, int x, int y) {
        if (menu.code() >= 0) {
            graphics.method_51439(font, label(menu), x, y, TEAL, false);
        }
    }

    private static class_2561 label(EntangledDeviceMenu menu) {
        return class_2561.method_43469("gui.simplemachines.entangled_code_label", EntangledLink.format(menu.code()));
    }

    /**
     * The line that says whose code is keyed and whether it still reaches — red when there is no link or it
     * is offline, blue with the owner's name (public or private) otherwise.
     */
    static void line(class_332 graphics, class_327 font, EntangledDeviceMenu menu, int x, int y) {
        if (menu.code() < 0) {
            graphics.method_51439(font, class_2561.method_43471("gui.simplemachines.entangled_no_link"), x, y, RED, false);
        } else if (!menu.online()) {
            graphics.method_51439(font, class_2561.method_43471("gui.simplemachines.entangled_offline"), x, y, RED, false);
        } else {
            graphics.method_51439(font, class_2561.method_43469(menu.isPrivate()
                            ? "gui.simplemachines.entangled_owner_private"
                            : "gui.simplemachines.entangled_owner_public", name(menu.owner())),
                    x, y, BLUE, false);
        }
    }

    /**
     * The loader line's colour carries the state — green while loading, grey when idle or away, red for
     * anything that stops it.
     */
    static void loader(class_332 graphics, class_327 font, EntangledDeviceMenu menu, int x, int y) {
        // The side is 2r+1, so radius 2 gives 5 and chunks() reports a 25-chunk area.
        int side = 2 * menu.loaderRadius() + 1;
        var status = menu.loaderStatus();
        // With no default, this switch must name every status, so adding a status fails to compile
        // until it gets a message here.
        class_2561 text = switch (status) {
            case NONE -> class_2561.method_43471("gui.simplemachines.loader_none");
            case OFF -> class_2561.method_43471("gui.simplemachines.loader_off");
            case DISABLED -> class_2561.method_43471("gui.simplemachines.loader_disabled");
            case NO_CODE -> class_2561.method_43471("gui.simplemachines.loader_no_code");
            case ACTIVE -> class_2561.method_43469("gui.simplemachines.loader_active",
                    side, side, PowerTooltip.num(menu.loaderDraw()));
            case AWAY -> class_2561.method_43471("gui.simplemachines.loader_away");
            case GRACE -> class_2561.method_43469("gui.simplemachines.loader_grace", menu.graceSeconds());
            case NO_POWER -> class_2561.method_43469("gui.simplemachines.loader_no_power",
                    PowerTooltip.num(Math.min(menu.capacity(), 20 * (menu.loaderDraw() + 8))));
            case OVER_LIMIT -> class_2561.method_43469("gui.simplemachines.loader_over",
                    PowerTooltip.chunks(menu.chunkCap()));
        };
        // Unlike the text switch, any status not listed here falls to red.
        int colour = switch (status) {
            case ACTIVE -> GREEN;
            case NONE, OFF, AWAY -> GREY;
            default -> RED;
        };

        graphics.method_51439(font, text, x, y, colour, false);
    }

    /** Whether the loader card is fitted at all. */
    static boolean fitted(EntangledDeviceMenu menu) {
        // The tank screen uses this to show the chunk tooltip only when a card is present.
        return menu.loaderStatus() != EntangledDeviceBlockEntity.LoaderStatus.NONE;
    }

    /**
     * The loaded area against the chunks in use and the cap, or without the cap when there is none.
     */
    static class_2561 chunks(EntangledDeviceMenu menu) {
        int side = 2 * menu.loaderRadius() + 1;
        // A cap of zero or less counts as no cap.
        return menu.chunkCap() > 0
                ? class_2561.method_43469("gui.simplemachines.loader_chunks", PowerTooltip.chunks(side * side),
                        menu.chunksUsed(), menu.chunkCap())
                : class_2561.method_43469("gui.simplemachines.loader_chunks_uncapped",
                        PowerTooltip.chunks(side * side), menu.chunksUsed());
    }

    static class_2561 switchLabel(EntangledDeviceMenu menu) {
        return class_2561.method_43471(menu.loaderOn()
                ? "gui.simplemachines.loader_switch_on"
                : "gui.simplemachines.loader_switch_off");
    }

    /**
     * The loader's on/off switch. Wired through the menu button handler (button id 1).
     */
    static class_4185 switchButton(class_465<?> screen, EntangledDeviceMenu menu, int x, int y) {
        return class_4185.method_46430(switchLabel(menu),
                        b -> class_310.method_1551().field_1761.method_2900(menu.field_7763, 1))
                .method_46434(x, y, 30, 14)
                .method_46436(class_7919.method_47407(class_2561.method_43471("gui.simplemachines.loader_switch_hint")))
                .method_46431();
    }

    /**
     * Keeps the button's visibility and label in step with the menu's synced state.
     */
    static void refresh(class_4185 button, EntangledDeviceMenu menu) {
        var status = menu.loaderStatus();
        // The switch is hidden with no card or when DISABLED, but shown while OFF so the loader
        // can be turned back on.
        button.field_22764 = status != EntangledDeviceBlockEntity.LoaderStatus.NONE
                && status != EntangledDeviceBlockEntity.LoaderStatus.DISABLED;
        button.method_25355(switchLabel(menu));
    }

    static class_2561 name(UUID id) {
        class_310 mc = class_310.method_1551();

        // The local player is matched first. Next comes the client's player list. If the id is in
        // neither, a generic "someone" label is shown.
        if (mc.field_1724 != null && mc.field_1724.method_5667().equals(id)) {
            return class_2561.method_43470(mc.field_1724.method_7334().getName());
        } else {
            class_640 info = mc.method_1562() == null ? null : mc.method_1562().method_2871(id);

            return info != null ? class_2561.method_43470(info.method_2966().getName()) : class_2561.method_43471("gui.simplemachines.entangled_someone");
        }
    }
}

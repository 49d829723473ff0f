/*
 * Lets the player type a numeric link code, ask for a random one, switch the lock between private
 * and public, and write the code onto a card. No control here changes state by itself; each action
 * becomes a button id sent to the menu through the client's interaction manager: 0 for random, 1
 * for the lock, 2 for write, and 1000 plus the code to set a code. On every tick the field follows
 * the menu's code whenever it changes, and the lock label is reread. The foreground shows a
 * clamped status message and the cost line.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.entangled.EntangledProgrammerMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

/** Type a code, write a card. */
public class EntangledProgrammerScreen extends class_465<EntangledProgrammerMenu> {

    private static final class_2960 TEXTURE = SimpleMachines.id("textures/gui/entangled_programmer.png");
    private static final int BAR_X = 153, BAR_Y = 17, BAR_W = 14, BAR_H = 52;

    /**
     * Message suffixes indexed by status number; the status is clamped into 0..5 before indexing,
     * 0 shows nothing, and 1 uses its own line that quotes the code.
     */
    private static final String[] STATUS = {
        "", "wrote", "no_card", "no_power", "not_owner", "no_code"};

    private class_342 field;
    private class_4185 lock;
    /**
     * The last code copied into the field. Starting at -2 makes the first tick copy the menu's
     * code unless that code is itself -2; a negative code empties the field.
     */
    private int shown = -2;

    public EntangledProgrammerScreen(EntangledProgrammerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        field_2792 = 176;
        field_2779 = 166;
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Init runs again when the window is resized, so any typed text is saved here and restored
        // once the new field exists.
        String typed = field == null ? null : field.method_1882();
        field = new class_342(field_22793, field_2776 + 12, field_2800 + 22, 86, 10,
                class_2561.method_43471("gui.simplemachines.entangled_code")) {
            @Override
            public void method_1867(String in) {
                // Every insertion, typed or pasted, is stripped to digits: pasting "12a3" inserts
                // "123".
                super.method_1867(in.replaceAll("[^0-9]", ""));
            }
        };
        field.method_1858(false);
        // At most six characters, so a typed code is at most 999999 and Integer.parseInt in write
        // never overflows.
        field.method_1880(6);
        field.method_1868(0xFFE8E8E8);
        method_37063(field);
        if (typed != null) field.method_1852(typed);

        // These buttons are handled by the menu on the server, by button id.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.simplemachines.entangled_random"),
                b -> press(0))
            .method_46434(field_2776 + 104, field_2800 + 18, 40, 14).method_46431());
        // Write goes through write() so that a changed typed code is sent before the write id.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.simplemachines.entangled_write"),
                b -> write())
            .method_46434(field_2776 + 8, field_2800 + 40, 44, 14).method_46431());
        // The lock button is kept so the tick can relabel it; its label comes from the menu's
        // private flag.
        lock = method_37063(class_4185.method_46430(lockLabel(),
                b -> press(1))
            .method_46434(field_2776 + 56, field_2800 + 40, 50, 14)
            .method_46436(class_7919.method_47407(class_2561.method_43471(
                "gui.simplemachines.entangled_private_hint")))
            .method_46431());
        // Focus starts in the code field so the player can type at once.
        method_48265(field);
    }

    private class_2561 lockLabel() {
        return class_2561.method_43471(field_2797.isPrivate()
            ? "gui.simplemachines.entangled_private"
            : "gui.simplemachines.entangled_public");
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Follow the menu's code whenever it changes.
        if (field_2797.code() != shown) {
            shown = field_2797.code();
            field.method_1852(shown < 0 ? "" : EntangledLink.format(shown));
        }
        // Relabelled on every tick so the label follows the menu's private flag.
        lock.method_25355(lockLabel());
    }

    private void write() {
        String typed = field.method_1882();
        // An empty field sends only id 2.
        if (!typed.isEmpty()) {
            int code = Integer.parseInt(typed);
            // Show the formatted code back.
            field.method_1852(EntangledLink.format(code));
            // Example: typing 42 while the menu holds 7 sends 1042 and then 2; typing 7 sends only
            // 2.
            if (code != field_2797.code()) press(1000 + code);
        }
        press(2);
    }

    private void press(int id) {
        // Sends the id together with the menu's sync id as a menu button click.
        field_22787.field_1761.method_2900(field_2797.field_7763, id);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Escape (GLFW key 256) always closes the screen, even while the field has focus.
        if (key == 256) { field_22787.field_1724.method_7346(); return true; }
        // Enter in the code field writes the card.
        if (field.method_25370() && (key == 257 || key == 335)) { write(); return true; }
        // While the field is active every key is consumed here, so keys the screen would otherwise
        // handle, such as the inventory key that closes it, do nothing during typing.
        if (field.method_25404(key, scan, mods) || field.method_20315()) return true;
        return super.method_25404(key, scan, mods);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776, y = field_2800;
        graphics.method_25290(TEXTURE, x, y, 0.0F, 0.0F,
            field_2792, field_2779, 256, 256);

        EnergyBar.tag(graphics, field_22793, x, y, BAR_X, BAR_Y, BAR_W, field_2797.voltage());

        // Same upward fill as the pad's bar: ceil(fraction * 52) pixels rising from y + 69.
        int h = class_3532.method_15386(field_2797.energyFraction() * BAR_H);
        if (h > 0) graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h,
            x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);

        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W
                && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H)
            EnergyBar.hover(graphics, field_22793, field_2797.energy(), field_2797.capacity(),
                field_2797.voltage(), field_2797.sendsOnly(), mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 graphics, int xm, int ym) {
        graphics.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);

        // Clamping maps any negative status to 0 and any status above 5 to 5, "no_code"; for
        // example 9 becomes 5.
        int status = class_3532.method_15340(field_2797.status(), 0, STATUS.length - 1);
        if (status != 0) {
            // Status 1 quotes the formatted code, and a negative code is shown as 0.
            class_2561 line = status == 1
                ? class_2561.method_43469("gui.simplemachines.entangled_wrote",
                    EntangledLink.format(Math.max(0, field_2797.code())))
                : class_2561.method_43471("gui.simplemachines.entangled_" + STATUS[status]);
            graphics.method_51439(field_22793, line, 8, 59,
                status == 1 ? 0xFF2E7A2E : 0xFFB02E26, false);
        }

        // The cost figure is the literal 500, not a value read from the menu.
        graphics.method_51439(field_22793, class_2561.method_43469("gui.simplemachines.entangled_cost",
            500), 8, 70, 0xFF2D5AA0, false);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }
}

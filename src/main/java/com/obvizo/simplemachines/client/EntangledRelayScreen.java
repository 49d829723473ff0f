/*
 * Draws one relay's window and switches it between sending and receiving. The mode button sends
 * button id 0 to the menu, and its label is reread from receiving() on every tick, so it changes
 * only once the menu reports the new mode. The loader switch is built and refreshed through
 * EntangledStatus, as in the buffer screen. The background pass draws a vertical energy bar with
 * its tag and hover tooltip, plus a chunk tooltip over the loader line when something is fitted.
 * The foreground shows the code, the peer count, the inflow and outflow, the line status and the
 * loader status.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.entangled.EntangledRelayMenu;
import com.obvizo.simplemachines.item.PowerTooltip;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/** One relay, both jobs: the mode button switches it between sending and receiving. */
public class EntangledRelayScreen extends class_465<EntangledRelayMenu> {

    private static final class_2960 TEXTURE = SimpleMachines.id("textures/gui/entangled_relay.png");
    private static final int BAR_X = 153, BAR_Y = 17, BAR_W = 14, BAR_H = 52;

    /**
     * Window height; the inventory label sits at 106 - 94 = 12.
     */
    static final int HEIGHT = 106;

    private class_4185 mode;
    private class_4185 loader;

    public EntangledRelayScreen(EntangledRelayMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        field_2792 = 176;
        field_2779 = HEIGHT;
        field_25270 = HEIGHT - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        mode = method_37063(class_4185.method_46430(modeLabel(),
                b -> field_22787.field_1761.method_2900(field_2797.field_7763, 0))
            .method_46434(field_2776 + 8, field_2800 + 30, 60, 16).method_46431());
        // The loader switch sits at x + 138, y + 87, to the right of the 8..134 chunk hover band.
        loader = method_37063(EntangledStatus.switchButton(
            this, field_2797, field_2776 + 138, field_2800 + 87));
        EntangledStatus.refresh(loader, field_2797);
    }

    private class_2561 modeLabel() {
        return class_2561.method_43471(field_2797.receiving()
            ? "gui.simplemachines.relay_receive" : "gui.simplemachines.relay_send");
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        mode.method_25355(modeLabel());
        EntangledStatus.refresh(loader, field_2797);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776, y = field_2800;
        graphics.method_25290(TEXTURE, x, y, 0.0F, 0.0F,
            field_2792, field_2779, 256, 256);

        // Same upward fill as the pad's bar: ceil(fraction * 52) pixels ending at y + 69.
        int h = class_3532.method_15386(field_2797.energyFraction() * BAR_H);
        if (h > 0) graphics.method_25296(x + BAR_X, y + BAR_Y + BAR_H - h,
            x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFFF4785C, 0xFF9E2A22);
        EnergyBar.tag(graphics, field_22793, x, y, BAR_X, BAR_Y, BAR_W, field_2797.voltage());
        if (mouseX >= x + BAR_X && mouseX < x + BAR_X + BAR_W
                && mouseY >= y + BAR_Y && mouseY < y + BAR_Y + BAR_H)
            EnergyBar.hover(graphics, field_22793, field_2797.energy(), field_2797.capacity(),
                field_2797.voltage(), false, mouseX, mouseY);
        // The chunk tip covers window x 8 to 134 and y 89 to 99, the band where the loader text is
        // drawn at height 91.
        if (EntangledStatus.fitted(field_2797) && mouseX >= x + 8 && mouseX < x + 134
                && mouseY >= y + 89 && mouseY < y + 99)
            Tips.show(EntangledStatus.chunks(field_2797));
    }

    @Override
    protected void method_2388(class_332 graphics, int xm, int ym) {
        graphics.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);

        EntangledStatus.codeAfter(graphics, field_22793, field_2797, 8, 18);

        int peerCount = field_2797.peers(); // singular wording for exactly one peer
        // Example: receiving with 1 peer uses relay_sender, and 0 or 3 peers use relay_senders; a
        // sending relay picks the receiver keys the same way.
        String peer = field_2797.receiving()
            ? (peerCount == 1 ? "sender" : "senders")
            : (peerCount == 1 ? "receiver" : "receivers");
        graphics.method_51439(field_22793, class_2561.method_43469("gui.simplemachines.relay_" + peer,
            peerCount), 74, 34, 0xFF404040, false);

        // A receiving relay labels its inflow with relay_in_after instead of relay_in; the number
        // is flowIn either way.
        graphics.method_51439(field_22793, class_2561.method_43469(field_2797.receiving()
            ? "gui.simplemachines.relay_in_after" : "gui.simplemachines.relay_in",
            PowerTooltip.num(field_2797.flowIn())), 8, 52, 0xFF404040, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.simplemachines.relay_out",
            PowerTooltip.num(field_2797.flowOut())), 8, 62, 0xFF404040, false);

        // Line and loader status go below the flow lines, at heights 78 and 91.
        EntangledStatus.line(graphics, field_22793, field_2797, 8, 78);
        EntangledStatus.loader(graphics, field_22793, field_2797, 8, 91);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }
}

/*
 * Draws a furnace-style machine GUI. At construction it picks one of two background textures from
 * the menu's input count, and once the screen is set up it centres the title. Each frame it paints
 * the background, a flame gauge only while the menu reports it lit, and a progress arrow, then
 * draws tooltips after the superclass render.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.machine.MachineMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_465;

/** Furnace-style machine GUI with the furnace's flame and progress-arrow sprites. A menu with
 *  two inputs uses {@code alloy_furnace.png}, otherwise {@code extruder.png}. */
public class MachineScreen extends class_465<MachineMenu> {

    private static final class_2960 LIT = class_2960.method_60656("container/furnace/lit_progress");
    private static final class_2960 BURN = class_2960.method_60656("container/furnace/burn_progress");
    private final class_2960 texture;

    public MachineScreen(MachineMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.texture = SimpleMachines.id(menu.inputs == 2
                ? "textures/gui/alloy_furnace.png" : "textures/gui/extruder.png");
    }

    @Override
    protected void method_25426() {
        // The title offset is half the spare panel width: a 176-wide panel with 60-pixel text puts
        // it at 58.
        super.method_25426();
        // Centre the title over the panel.
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;
        graphics.method_25290(texture, x, y, 0, 0, this.field_2792, this.field_2779, 256, 256);
        if (this.field_2797.isLit()) {
            // Flame height is litProgress times 13, rounded up, plus one, so 0.5 gives 8 pixels.
            // Shifting both the sprite row and the screen y by 14 - h keeps the flame anchored at
            // the bottom.
            int h = net.minecraft.class_3532.method_15386(this.field_2797.litProgress() * 13) + 1;
            graphics.method_52708(LIT, 14, 14, 0, 14 - h, x + 56, y + 36 + 14 - h, 14, h);
        }
        // Arrow width is cookProgress times 24, rounded up, so 0.25 gives 6 pixels filling from
        // the left.
        int w = net.minecraft.class_3532.method_15386(this.field_2797.cookProgress() * 24);
        graphics.method_52708(BURN, 24, 16, 0, 0, x + 79, y + 34, w, 16);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }
}

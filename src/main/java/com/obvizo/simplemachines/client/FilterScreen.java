/*
 * Shows a pipe filter's three on/off settings as toggle buttons over the window art. Each button
 * sends its own index to the server as a menu button click. The labels are rebuilt every tick from
 * the menu's synced settings, so the text changes only once the server's new state arrives.
 */
package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.pipe.FilterMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

public class FilterScreen extends class_465<FilterMenu> {

    private static final class_2960 TEXTURE =
            SimpleMachines.id("textures/gui/pipe_filter.png");

    /**
     * Three parallel tables: KEYS[i] names setting i, and VALUES[i] holds its words for false and
     * true. They must stay aligned with the three buttons and the menu's settings 0–2.
     */
    private static final String[] KEYS = {"mode", "tags", "data"};
    private static final String[][] VALUES = {
            {"allow", "deny"},
            {"off", "on"},
            {"ignore", "match"}
    };

    private final class_4185[] buttons = new class_4185[3];

    public FilterScreen(FilterMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        for (int i = 0; i < 3; i++) {
            final int id = i;
            // The button id sent is the setting's index, 0 to 2; the per-loop copy lets the click
            // handler capture it.
            buttons[i] = method_37063(class_4185.method_46430(label(i),
                            b -> field_22787.field_1761.method_2900(field_2797.field_7763, id))
                    .method_46434(field_2776 + 96, field_2800 + 17 + i * 18, 72, 18)
                    .method_46436(class_7919.method_47407(class_2561.method_43471(
                            "gui.simplemachines.filter_" + KEYS[i] + "_hint")))
                    .method_46431());
        }
    }

    private class_2561 label(int i) {
        // The boolean setting picks the word, so for example a true "tags" setting shows "on".
        String value = VALUES[i][field_2797.setting(i) ? 1 : 0];
        return class_2561.method_43469("gui.simplemachines.filter_" + KEYS[i],
                class_2561.method_43471("gui.simplemachines.filter_" + value));
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // The labels follow the menu's synced settings.
        for (int i = 0; i < 3; i++) {
            // Buttons were created in the opening pass, so this relies on it having run before the
            // first tick.
            buttons[i].method_25355(label(i));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25290(TEXTURE, field_2776, field_2800, 0.0F, 0.0F, field_2792, field_2779, 256, 256);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }
}

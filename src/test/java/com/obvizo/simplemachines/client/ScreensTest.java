package com.obvizo.simplemachines.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledProgrammerMenu;
import com.obvizo.simplemachines.machine.AutoCrafterMenu;
import com.obvizo.simplemachines.machine.EnergyMenu;
import com.obvizo.simplemachines.machine.MachineBlockEntity;
import com.obvizo.simplemachines.pipe.FilterMenu;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3929;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J66-J69: menus opened on the server open their screens on the client, kept in step; buttons reach the server. */
class ScreensTest {
    static Play play;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        play = new Play(runDir);
    }

    /** J66: the alloy furnace screen shows the synced burn and progress, its title read from the language. */
    @Test
    void alloyFurnaceScreenShowsBurnAndProgress() {
        class_2338 pos = new class_2338(2, 0, 0);
        MachineBlockEntity be = play.place(pos, SimpleMachines.alloyFurnace);
        be.method_5447(0, Play.item("minecraft:iron_ingot", 1));
        be.method_5447(1, Play.item("minecraft:coal", 2));
        be.method_5447(2, Play.item("minecraft:coal", 1));
        play.use(pos, class_2350.field_11043);
        assertInstanceOf(MachineScreen.class, play.mc.field_1755);
        play.ticks(99);
        class_332 ctx = play.render();
        // Lit for 1600 * 2 / 3 = 1066 ticks, 967 left: ceil(967 / 1066 * 13) + 1 = 13 px of flame.
        class_332.Drawn flame = Play.drawn(ctx, "sprite", "minecraft:container/furnace/lit_progress");
        assertEquals(13, flame.y2() - flame.y1());
        // 100 of 250 ticks cooked: ceil(0.4 * 24) = 10 px of arrow.
        class_332.Drawn arrow = Play.drawn(ctx, "sprite", "minecraft:container/furnace/burn_progress");
        assertEquals(10, arrow.x2() - arrow.x1());
        Play.drawn(ctx, "texture", "simplemachines:textures/gui/alloy_furnace.png");
        assertTrue(ctx.texts().contains("Alloy Furnace"), ctx.texts().toString());
        play.mc.field_1724.method_7346();
    }

    /**
     * J52: hovered in an open screen, a crusher's tooltip gives its figures, scaled by the tier and upgrades on the
     * stack; a gold cable's names what it carries.
     */
    @Test
    void hoveredSlotShowsTheItemsTooltip() {
        class_1799 steel = new class_1799(SimpleMachines.MACHINES.get(Core.CRUSHER));
        steel.method_57379(class_9334.field_49623, new class_9275(Map.of("tier", "steel")));
        steel.method_57379(SimpleMachines.UPGRADES_FITTED, "overclocker_circuit,energy_cell");
        List<class_1799> stacks = List.of(new class_1799(SimpleMachines.MACHINES.get(Core.CRUSHER)), steel, new class_1799(SimpleMachines.goldCable));
        for (int i = 0; i < 3; i++) play.mc.serverPlayer.method_31548().method_5447(9 + i, stacks.get(i));
        class_2338 pos = new class_2338(2, 0, 3);
        play.place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        play.use(pos, class_2350.field_11043);
        assertEquals(List.of("Crusher", "Accepts LV 1,000", "Uses tick 20", "Holds 10,000"), hover(stacks.get(0)));
        List<String> upgraded = hover(steel);
        assertTrue(upgraded.containsAll(List.of("Uses tick 30", "Holds 40,000")), upgraded.toString());
        assertEquals(List.of("Gold Cable", "Carries MV 8,000"), hover(stacks.get(2)));
        play.mc.field_1724.method_7346();
    }

    /** The tooltip the open screen shows with the mouse over the slot holding {@code stack}. */
    private static List<String> hover(class_1799 stack) {
        class_1735 slot = play.mc.field_1724.field_7512.field_7761.stream()
                .filter(s -> class_1799.method_7973(s.method_7677(), stack)).findFirst().orElseThrow();
        play.mc.field_1755.renderFrame(152 + slot.field_7873 + 1, 52 + slot.field_7872 + 1);
        return play.mc.field_1755.tooltip;
    }

    /** J67: a left click on the crafter's redstone button cycles the server's mode, which syncs back. */
    @Test
    void autoCrafterRedstoneButtonReachesTheServer() {
        class_2338 pos = new class_2338(-2, 0, 0);
        play.place(pos, SimpleMachines.MACHINES.get(Core.CRAFTER));
        play.use(pos, class_2350.field_11043);
        AutoCrafterScreen screen = assertInstanceOf(AutoCrafterScreen.class, play.mc.field_1755);
        AutoCrafterMenu client = (AutoCrafterMenu) play.mc.field_1724.field_7512;
        assertEquals(0, client.redstone());
        screen.method_25402(screen.left() + 68, screen.top() + 56, 0);
        play.ticks(1);
        assertEquals(1, ((AutoCrafterMenu) play.mc.serverPlayer.field_7512).redstone());
        assertEquals(1, client.redstone());
        screen.method_25402(screen.left() + 68, screen.top() + 56, 1);
        play.ticks(1);
        assertEquals(0, client.redstone());
        play.mc.field_1724.method_7346();
    }

    /** J68: digits typed into the programmer's field and "write" set the server's code, shown back padded. */
    @Test
    void programmerWritesTheTypedCode() {
        class_2338 pos = new class_2338(0, 0, 2);
        play.place(pos, SimpleMachines.MACHINES.get(Core.PROGRAMMER));
        play.use(pos, class_2350.field_11043);
        EntangledProgrammerScreen screen = assertInstanceOf(EntangledProgrammerScreen.class, play.mc.field_1755);
        for (char c : "12a3".toCharArray()) screen.charTyped(c, 0);
        // The write button sits at (8, 40) in the 176 x 166 panel, centred in the 480 x 270 window.
        screen.method_25402(152 + 10, 52 + 42, 0);
        play.ticks(1);
        assertEquals(123, ((EntangledProgrammerMenu) play.mc.field_1724.field_7512).code());
        class_332 ctx = play.render();
        assertTrue(ctx.texts().contains("000123"), ctx.texts().toString());
        play.mc.field_1724.method_7346();
    }

    /** J69: the filter screen's labels follow the synced settings; its first button shows its hint and toggles the mode. */
    @Test
    void filterScreenTogglesTheMode() {
        class_2338 pos = new class_2338(0, 0, -3);
        play.place(pos, SimpleMachines.itemPipe);
        play.place(pos.method_10093(class_2350.field_11034), SimpleMachines.MACHINES.get(Core.CRUSHER));
        play.hold(new class_1799(SimpleMachines.pipeFilter));
        play.mc.field_1761.useBlock(Play.hit(pos, class_2350.field_11034, 0.45));
        play.hold(class_1799.field_8037);
        play.mc.field_1761.useBlock(Play.hit(pos, class_2350.field_11034, 0.45));
        play.ticks(1);
        FilterScreen screen = assertInstanceOf(FilterScreen.class, play.mc.field_1755);
        assertTrue(play.render().texts().contains("Filter mode Filter allow"), play.render().texts().toString());
        // Hovered, the mode button shows its hint.
        screen.renderFrame(152 + 100, 52 + 20);
        assertEquals(List.of("Filter mode hint"), screen.tooltip);
        // The mode button sits at (96, 17) in the 176 x 166 panel.
        screen.method_25402(152 + 100, 52 + 20, 0);
        play.ticks(1);
        assertTrue(((FilterMenu) play.mc.field_1724.field_7512).setting(0));
        assertTrue(((ConduitBlockEntity) play.level().method_8321(pos)).filter(class_2350.field_11034).deny);
        assertTrue(play.render().texts().contains("Filter mode Filter deny"), play.render().texts().toString());
        play.mc.field_1724.method_7346();
    }

    /** J66-J69 rule: every screen registered per menu type draws with its textures found and its texts translated. */
    @Test
    void everyScreenFindsItsTexturesAndTranslations() {
        for (var e : class_3929.PROVIDERS.entrySet()) {
            @SuppressWarnings("unchecked")
            var provider = (class_3929.class_3930<class_1703, ?>) e.getValue();
            class_1703 menu = e.getKey().create(90, play.mc.field_1724.method_31548());
            play.mc.setScreen(provider.create(menu, play.mc.field_1724.method_31548(), class_2561.method_43471("container.inventory")));
            play.mc.field_1755.tick();
            for (String text : play.render().texts()) assertFalse(text.contains("simplemachines."), e.getKey() + ": " + text);
        }
        play.mc.setScreen(null);
        assertTrue(play.mc.missing.isEmpty(), play.mc.missing.toString());
    }

    /** J66 rule: the rolling mill's mode button reaches the server menu, and the label follows the synced mode. */
    @Test
    void rollingMillModeButtonCyclesTheServerMode() {
        class_2338 pos = new class_2338(-2, 0, 3);
        play.place(pos, SimpleMachines.rollingMill);
        play.use(pos, class_2350.field_11043);
        assertInstanceOf(EnergyScreen.class, play.mc.field_1755);
        assertTrue(play.render().texts().contains("Rods"), play.render().texts().toString());
        // The mode button sits at (8, 34) in the panel.
        play.mc.field_1755.method_25402(152 + 10, 52 + 36, 0);
        play.ticks(1);
        assertEquals(1, ((EnergyMenu) play.mc.field_1724.field_7512).millMode());
        assertTrue(play.render().texts().contains("Casings"), play.render().texts().toString());
        play.mc.field_1724.method_7346();
    }
}

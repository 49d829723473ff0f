package com.obvizo.simplemachines.client;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.ToolStandBlock;
import com.obvizo.simplemachines.assembly.ToolStandBlockEntity;
import com.obvizo.simplemachines.assembly.Upgrade;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;

/**
 * Draws the tool a stand is assembling: the parts already fitted and the loose part being worked
 * on, both as item stacks.
 */
public class ToolStandRenderer implements class_827<ToolStandBlockEntity> {
    /** Part bits of the tool parts component. */
    public static final int FRAME = 1, CORE = 2, BOARD = 4, BATTERY = 8, UPGRADES = 16, TIP = 32;

    public ToolStandRenderer(class_5614.class_5615 context) {
    }

    static class State {
        class_2350 facing = class_2350.field_11043;
        class_1799 fixed = class_1799.field_8037;
        class_1799 loose = class_1799.field_8037;
        class_1937 level;
        int seed;
    }

    @Override
    public void method_3569(ToolStandBlockEntity be, float partialTick, class_4587 pose, class_4597 buffers, int light, int overlay) {
        State state = new State();
        fill(be, state);
        // The loose part floats a little above the fitted ones.
        draw(state, state.fixed, state.seed, 0, pose, buffers, light);
        draw(state, state.loose, state.seed + 1, 0.12F, pose, buffers, light);
    }

    private static void fill(ToolStandBlockEntity be, State s) {
        s.facing = be.method_11010().method_11654(ToolStandBlock.FACING);
        s.fixed = class_1799.field_8037;
        s.loose = class_1799.field_8037;
        s.level = be.method_10997();
        s.seed = (int) be.method_11016().method_10063();

        // Every two steps fit one more part; on odd steps the next part lies loose on the stand.
        int step = be.step();
        if (step == 0) return;
        class_1799 base = be.tool() == null ? new class_1799(SimpleMachines.TOOLS.get(0)) : be.build();
        base.method_57379(SimpleMachines.TOOL_FRAME, be.frame().isEmpty() ? "iron" : be.frame());
        base.method_57381(SimpleMachines.UPGRADES_FITTED);
        int fixedParts = (1 << step / 2) - 1;
        int loosePart = step % 2 == 1 ? 1 << step / 2 : 0;
        class_1799 fixed = base.method_7972();
        List<Upgrade> ups = new ArrayList<>(be.upgrades());
        ups.sort(Comparator.comparingInt(Enum::ordinal));
        if (!ups.isEmpty()) fixed.method_57379(SimpleMachines.UPGRADES_FITTED, Upgrade.join(ups));
        fixed.method_57379(SimpleMachines.TOOL_PARTS, fixedParts | UPGRADES);
        if (be.tipLoose()) fixed.method_57379(SimpleMachines.TOOL_TIP, "none");
        // Nothing fitted yet: leave the fixed slot empty.
        if (fixedParts != 0) s.fixed = fixed;
        if (be.tipLoose()) {
            // A loose tip is drawn on its own above the tool.
            class_1799 loose = base.method_7972();
            loose.method_57379(SimpleMachines.TOOL_TIP, "diamond");
            loose.method_57379(SimpleMachines.TOOL_PARTS, TIP);
            s.loose = loose;
        } else if (loosePart != 0 || be.loose() != null) {
            // The part or upgrade being fitted floats above the tool.
            class_1799 loose = base.method_7972();
            if (be.loose() != null) loose.method_57379(SimpleMachines.UPGRADES_FITTED, be.loose().id);
            loose.method_57379(SimpleMachines.TOOL_PARTS, be.loose() != null ? UPGRADES : loosePart);
            s.loose = loose;
        }
    }

    private static void draw(State s, class_1799 item, int seed, float lift, class_4587 pose, class_4597 buffers, int light) {
        if (item.method_7960()) return;
        pose.method_22903();
        pose.method_46416(0.5F, 0.875F + lift, 0.5F);
        RenderCompat.rotate(pose, class_7833.field_40716.rotationDegrees(180 - s.facing.method_10144()));
        class_310.method_1551().method_1480().method_23178(item, class_811.field_4319, light, class_4608.field_21444, pose, buffers, s.level, seed);
        pose.method_22909();
    }
}

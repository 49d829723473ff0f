/*
 * Tracks a powered tool being assembled on a stand, one part per step, and turns it back into
 * loose parts or one finished stack. Each part setter moves the step to an odd "loose" value, and
 * fix() makes the loose piece fixed. strip() takes pieces off in reverse build order. Every change
 * goes through changed(), which marks the entity for saving and pushes a block update so clients
 * get the tag from method_16887. The state is stored as flat ints and strings, with the upgrades
 * kept as a comma-joined id list.
 */
package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.item.PoweredToolItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jspecify.annotations.Nullable;

/**
 * The state of the tool stand across its build steps.
 *
 * <p>Odd steps mean the last part placed is still loose; step {@link #DONE} means the tool is
 * assembled. Upgrades and the diamond tip can additionally be loose on top of that.</p>
 */
public class ToolStandBlockEntity extends CompatBlockEntity {

    /**
     * Build order: frame 1→2, core 3→4, control board 5→6, battery 7→8, with each fix() moving an
     * odd step to the even one above it.
     */
    public static final int DONE = 8;

    /**
     * 0 means an empty stand, an odd value means the last part is still loose, and an even value
     * means it is fixed.
     */
    private int step;
    /**
     * An empty frame means no frame; build() then writes "iron".
     */
    private String frame = "";
    /**
     * Stays null until setTool(). ToolParts uses it to pick the core and tip items.
     */
    private @Nullable class_1792 tool;
    private int energy;
    /**
     * Kept in fitting order, so strip() removes the most recently fixed upgrade first.
     */
    private List<Upgrade> upgrades = new ArrayList<>();
    /**
     * Only one upgrade can be loose at a time; fix() moves it into upgrades.
     */
    private @Nullable Upgrade loose;
    /**
     * Either "" or "diamond", since fix() and mount() are the only places that set it to a value.
     */
    private String tip = "";
    private boolean tipLoose;

    public ToolStandBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.toolStandEntity, pos, state);
    }

    public int step() {
        return step;
    }

    public String frame() {
        return frame;
    }

    public @Nullable class_1792 tool() {
        return tool;
    }

    public int energy() {
        return energy;
    }

    public List<Upgrade> upgrades() {
        return upgrades;
    }

    public @Nullable Upgrade loose() {
        return loose;
    }

    public String tip() {
        return tip;
    }

    public boolean tipLoose() {
        return tipLoose;
    }

    /** True when any part on the stand is still loose. */
    public boolean anyLoose() {
        return loose != null || tipLoose || (step % 2) == 1;
    }

    /** Marks the diamond tip as placed but not yet fixed. */
    public void setTipLoose() {
        this.tipLoose = true;
        changed();
    }

    public boolean complete() {
        // A finished tool does not need a tip, only step DONE with nothing loose.
        return step == DONE && loose == null && !tipLoose;
    }

    public void setFrame(String id) {
        this.frame = id;
        // Step 1 is a loose frame, and the following fix() makes it 2.
        this.step = 1;
        changed();
    }

    public void setTool(class_1792 tool) {
        this.tool = tool;
        // Step 3 is a loose core.
        this.step = 3;
        changed();
    }

    /**
     * Takes any value without checking it; strip() treats steps 5 and 6 as the control board.
     */
    public void setStep(int step) {
        this.step = step;
        changed();
    }

    public void setBattery(int joules) {
        this.energy = joules;
        // Step 7 is a loose battery, so DONE follows after one fix().
        this.step = 7;
        changed();
    }

    public void setLoose(@Nullable Upgrade upgrade) {
        this.loose = upgrade;
        changed();
    }

    /**
     * Fixes one loose piece in place: a loose upgrade first, then the tip, then the current step's part.
     * @return whether anything was fixed
     */
    public boolean fix() {
        // Example: at step 7 with a loose tip and a loose ENERGY_CELL, four calls fix the cell,
        // then make the tip "diamond", then raise the step to 8, then return false.
        if (loose != null) {
            upgrades.add(loose);
            loose = null;
        } else if (tipLoose) {
            tip = "diamond";
            tipLoose = false;
        } else if (step % 2 == 1) {
            step++;
        } else {
            return false;
        }
        changed();
        return true;
    }

    /**
     * Takes the outermost piece off the stand.
     * @return the piece, or {@code EMPTY} when there is nothing to take
     */
    public class_1799 strip() {
        class_1799 out;
        // Unlike fix(), a loose tip comes off before a loose upgrade.
        if (tipLoose) {
            out = new class_1799(ToolParts.tipItem(tool));
            tipLoose = false;
        } else if (loose != null) {
            out = new class_1799(loose.item());
            loose = null;
        } else if (step == DONE && !upgrades.isEmpty()) {
            // Fixed upgrades can only be removed at DONE, and they come off one at a time from the
            // end of the list.
            out = new class_1799(upgrades.removeLast().item());
            // Clamp the charge to what the remaining energy cells can hold.
            energy = Math.min(energy, PoweredToolItem.CAPACITY * (1 + Upgrade.count(upgrades, Upgrade.ENERGY_CELL)));
        } else if (step >= 7) {
            out = ToolParts.battery(energy);
            energy = 0;
            step = 6;
        } else if (step >= 5) {
            out = new class_1799(SimpleMachines.controlBoard);
            step = 4;
        } else if (step == 4 && !tip.isEmpty()) {
            // The tip comes off before the core.
            out = new class_1799(ToolParts.tipItem(tool));
            tip = "";
        } else if (step >= 3) {
            out = new class_1799(ToolParts.core(tool));
            tool = null;
            step = 2;
        } else if (step >= 1) {
            out = new class_1799(ToolParts.frameItem(frame));
            frame = "";
            step = 0;
        } else {
            // When nothing is removed, changed() is not called.
            return class_1799.field_8037;
        }
        changed();
        return out;
    }

    /** The mounted tool as an item stack, its state stored in components. */
    public class_1799 build() {
        // Without a core there is no tool to build.
        if (tool == null) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(tool);
        stack.method_57379(SimpleMachines.TOOL_FRAME, frame.isEmpty() ? "iron" : frame);
        List<Upgrade> sorted = new ArrayList<>(upgrades);
        sorted.sort(Comparator.comparingInt(Enum::ordinal)); // same upgrades give the same component value
        // An empty list writes no component at all, instead of writing an empty string.
        if (!sorted.isEmpty()) {
            stack.method_57379(SimpleMachines.UPGRADES_FITTED, Upgrade.join(sorted));
        }
        if (!tip.isEmpty()) {
            stack.method_57379(SimpleMachines.TOOL_TIP, tip);
        }
        if (energy > 0) {
            // The clamp is done on the finished stack, after the frame, upgrades and tip have been
            // written to it.
            stack.method_57379(SimpleMachines.ENERGY, Math.min(energy, PoweredToolItem.capacity(stack)));
        }
        return stack;
    }

    /** Hands the mounted tool back and empties the stand. */
    public class_1799 take() {
        // build() must run before clear(), because clear() wipes the fields it reads.
        class_1799 out = build();
        clear();
        return out;
    }

    /** Mounts an existing tool onto the stand as a finished build. */
    public void mount(class_1799 stack) {
        // Replaces the whole state. Any loose pieces are dropped, and the frame becomes either
        // steel or iron.
        this.tool = stack.method_7909();
        this.frame = PoweredToolItem.steel(stack) ? "steel" : "iron";
        // The list is copied into a new ArrayList so that strip() can call removeLast on the
        // stand's own list.
        this.upgrades = new ArrayList<>(PoweredToolItem.upgrades(stack));
        this.energy = PoweredToolItem.energy(stack);
        this.tip = PoweredToolItem.diamond(stack) ? "diamond" : "";
        this.tipLoose = false;
        this.loose = null;
        this.step = DONE;
        changed();
    }

    private void clear() {
        this.step = 0;
        this.frame = "";
        this.tool = null;
        this.energy = 0;
        // A new list is used instead of clearing the old one, so a list returned earlier by
        // upgrades() keeps its contents.
        this.upgrades = new ArrayList<>();
        this.loose = null;
        this.tip = "";
        this.tipLoose = false;
        changed();
    }

    /**
     * Everything on the stand, in build order.
     *
     * <p>A complete tool is returned whole, as {@link #build()} makes it.</p>
     */
    public List<class_1799> contents() {
        List<class_1799> out = new ArrayList<>();
        if (complete()) {
            out.add(build());
            return out;
        }
        if (step >= 1) out.add(new class_1799(ToolParts.frameItem(frame)));
        if (step >= 3) out.add(new class_1799(ToolParts.core(tool)));
        // The tip is listed whether it is fixed or loose.
        if (!tip.isEmpty() || tipLoose) out.add(new class_1799(ToolParts.tipItem(tool)));
        if (step >= 5) out.add(new class_1799(SimpleMachines.controlBoard));
        if (step >= 7) out.add(ToolParts.battery(energy));
        for (Upgrade u : upgrades) out.add(new class_1799(u.item()));
        if (loose != null) out.add(new class_1799(loose.item()));
        // Drops any stacks that test empty.
        out.removeIf(class_1799::method_7960);
        return out;
    }

    private void changed() {
        // Marks the entity for saving. When it sits in a world, it also sends a block update with
        // the same old and new state and flag 3, so clients receive the new sync data.
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
        }
    }

    // --- persistence -----------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The default values make missing keys load as an empty stand.
        read(
            input.getIntOr("step", 0),
            input.getStringOr("frame", ""),
            input.getStringOr("tool", ""),
            input.getIntOr("energy", 0),
            input.getStringOr("upgrades", ""),
            input.getStringOr("loose_upgrade", ""));
        tip = input.getStringOr("tip", "");
        tipLoose = input.getBooleanOr("tip_loose", false);
    }

    private void read(int step, String frame, String tool, int energy, String upgrades, String loose) {
        this.step = step;
        this.frame = frame;
        // method_12829 gives null for text that is not a valid id.
        class_2960 id = class_2960.method_12829(tool);
        // An empty or invalid id becomes the field_8162 item. An id is otherwise looked up in the
        // item registry.
        class_1792 item = id == null || tool.isEmpty() ? class_1802.field_8162 : class_7923.field_41178.method_10223(id);
        // A lookup that lands on field_8162 is stored as no tool at all.
        this.tool = item == class_1802.field_8162 ? null : item;
        this.energy = energy;
        // parse() keeps at most MAX_SLOTS upgrades and skips unknown ids.
        this.upgrades = Upgrade.parse(upgrades);
        // An empty or unknown id gives no loose upgrade.
        this.loose = Upgrade.byId(loose);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match the ones read in loadAdditional.
        output.putInt("step", step);
        output.putString("frame", frame);
        // The tool is stored as its registry id text, or "" when there is none.
        output.putString("tool", tool == null ? "" : class_7923.field_41178.method_10221(tool).toString());
        output.putInt("energy", energy);
        output.putString("upgrades", Upgrade.join(upgrades));
        output.putString("loose_upgrade", loose == null ? "" : loose.id);
        output.putString("tip", tip);
        output.putBoolean("tip_loose", tipLoose);
    }

    // --- client sync -----------------------------------------------------------------

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Writes the same keys and values as saveAdditional.
        class_2487 tag = new class_2487();
        tag.method_10569("step", step);
        tag.method_10582("frame", frame);
        tag.method_10582("tool", tool == null ? "" : class_7923.field_41178.method_10221(tool).toString());
        tag.method_10569("energy", energy);
        tag.method_10582("upgrades", Upgrade.join(upgrades));
        tag.method_10582("loose_upgrade", loose == null ? "" : loose.id);
        tag.method_10582("tip", tip);
        tag.method_10556("tip_loose", tipLoose);
        return tag;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // Builds the packet from this entity, so it carries the tag from method_16887.
        return class_2622.method_38585(this);
    }
}

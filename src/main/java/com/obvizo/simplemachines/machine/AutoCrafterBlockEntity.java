/*
 * Runs an automatic crafter: players ghost a 3×3 pattern, regroup assigns each distinct stackable
 * item one of the first input slots, refresh looks up the crafting recipe and shows its result,
 * and each work tick step checks redstone mode, stock, output room and energy before advancing or
 * finishing a craft. Pattern edits go through changed, which regroups, resets progress and starts
 * a settle countdown; when it ends, relocate moves input stacks that no longer fit. fitCache and
 * the stale flag depend on the group layout and are reset together in regroup. The pattern is
 * saved with the other state and also carried as an item component.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3913;
import net.minecraft.class_3955;
import net.minecraft.class_8786;
import net.minecraft.class_8886;
import net.minecraft.class_9288;
import net.minecraft.class_9323;
import net.minecraft.class_9694;

import org.jspecify.annotations.Nullable;

/**
 * Crafter with a ghost pattern. Equal pattern items share one input slot
 * (a group); a craft runs once every group holds one item per pattern slot
 * it covers. Results go to four output slots; progress costs energy each tick.
 */
public class AutoCrafterBlockEntity extends WorkBlockEntity {
    /**
     * DATA_COUNT is the seven base data ids plus redstone mode, groups and status; TIME is scaled
     * by the tier in work.
     */
    public static final int GRID = 9, OUTPUTS = 4, CAPACITY = 10_000, MAX_IN = 200, PER_TICK = 20, TIME = 100, DATA_COUNT = 10;
    /**
     * Redstone modes, cycled modulo 3 by cycleRedstone.
     */
    public static final int ALWAYS = 0, WITH_SIGNAL = 1, WITHOUT_SIGNAL = 2;
    /**
     * Status codes returned by step and shown through data id 9.
     */
    public static final int IDLE = 0, NO_RECIPE = 1, WORKING = 2, MISSING = 3, FULL = 4, NO_POWER = 5, OFF = 6;
    /**
     * Work ticks after a pattern edit before relocate runs, so quick successive edits do not
     * shuffle items each time.
     */
    private static final int SETTLE = 10;

    /** Nine ghost slots plus the recipe's result at index 9. */
    public final class_1277 pattern = new class_1277(GRID + 1) {
        // The ghost container is usable by a player exactly when the block entity is.
        @Override public boolean method_5443(class_1657 player) { return AutoCrafterBlockEntity.this.method_5443(player); }
    };

    /**
     * For each pattern slot, the input slot of its group; entries count up from 0, so groups also
     * counts the input slots in use.
     */
    private final int[] group = new int[GRID]; // slot index, -1 when empty
    private int groups, redstone = ALWAYS;
    private int status = IDLE, settle;
    /**
     * Set by regroup so refresh redoes the recipe lookup; refresh clears it.
     */
    private boolean stale = true;
    private @Nullable class_8786<class_3955> recipe;
    /**
     * One map per input slot, item type to whether the recipe still matches with that item in the
     * group; valid only for the current groups and recipe.
     */
    private final List<Map<class_1792, Boolean>> fitCache = new ArrayList<>();

    // the base machine data fills ids 0-6; redstone mode, groups and status follow
    private final class_3913 menuData = new class_3913() {
        // id 7 maps to case 0, 8 to 1, 9 to 2; ids below 7 give negative values and fall to the
        // base data.
        @Override public int method_17390(int id) {
            return switch (id - 7) {
                case 0 -> redstone;
                case 1 -> groups;
                case 2 -> status;
                default -> data.method_17390(id);
            };
        }
        @Override public void method_17391(int id, int value) {
            // Only base ids are writable; the three extra values are read-only here.
            if (id < 7) data.method_17391(id, value);
        }
        @Override public int method_17389() { return DATA_COUNT; }
    };

    public AutoCrafterBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.CRAFTER), pos, state,
                GRID + OUTPUTS, CAPACITY, MAX_IN, 0);
        // The maps must exist before regroup, which clears each of them.
        for (int i = 0; i < GRID; i++) fitCache.add(new HashMap<>());
        regroup();
    }

    @Override protected boolean isOutput(int slot) { return slot >= GRID; }
    @Override public boolean energyOut(@Nullable class_2350 side) { return false; }

    public int groups() { return groups; }
    public int redstone() { return redstone; }

    public void cycleRedstone(boolean back) {
        // Back adds 2, which is one step backwards modulo 3: ALWAYS goes to WITHOUT_SIGNAL,
        // WITHOUT_SIGNAL forward wraps to ALWAYS.
        redstone = (redstone + (back ? 2 : 1)) % 3;
        method_5431();
    }

    /** Ghost the stack's type, count 1; empty clears the slot. */
    public void setGhost(int pos, class_1799 stack) {
        // Index 9, the result display, cannot be set here.
        if (pos < 0 || pos >= GRID) return;
        class_1799 ghost = stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1);
        // Setting the same item again is a no-op, so progress is not reset for nothing.
        if (class_1799.method_31577(ghost, pattern.method_5438(pos)) && ghost.method_7960() == pattern.method_5438(pos).method_7960())
            return;
        pattern.method_5447(pos, ghost);
        changed();
    }

    public void clearPattern() {
        for (int i = 0; i < GRID; i++) pattern.method_5447(i, class_1799.field_8037);
        changed();
    }

    /**
     * Every pattern edit regroups, restarts the settle countdown and drops progress; on the server
     * the recipe is looked up at once.
     */
    private void changed() {
        regroup();
        settle = SETTLE;
        progress = 0;
        method_5431();
        if (field_11863 instanceof class_3218 server) refresh(server);
    }

    /** Group ghosted slots by type; equal items share a group while the
     *  group's slot count stays under the item's max stack size. */
    private void regroup() {
        // Scans left to right; a ghost joins the first earlier group of equal item and components
        // that still has room. Example: planks in 0, 1, 2 and a stick in 4 give group 0 of size 3,
        // group 1 of size 1, groups = 2. Items with max stack 1 always get their own group, so a
        // group never needs more than one full stack per craft.
        Arrays.fill(group, -1);
        groups = 0;
        int[] size = new int[GRID]; // slots per group
        for (int p = 0; p < GRID; p++) {
            class_1799 ghost = pattern.method_5438(p);
            if (ghost.method_7960()) continue;
            if (ghost.method_7914() > 1) for (int q = 0; q < p; q++)
                if (group[q] >= 0 && class_1799.method_31577(pattern.method_5438(q), ghost)
                        && size[group[q]] < ghost.method_7914()) {
                    group[p] = group[q];
                    break;
                }
            if (group[p] < 0) group[p] = groups++;
            size[group[p]]++;
        }
        // Group indices may have moved, so cached fits and the recipe are both invalid.
        for (Map<class_1792, Boolean> cache : fitCache) cache.clear();
        stale = true;
    }

    private List<class_1799> ghosts() {
        List<class_1799> list = new ArrayList<>(GRID);
        // Copies, so building the recipe input never shares the live ghost stacks.
        for (int p = 0; p < GRID; p++) list.add(pattern.method_5438(p).method_7972());
        return list;
    }

    /** Look up the crafting recipe for the ghosted pattern and show its
     *  result; does nothing unless the pattern changed. */
    private void refresh(class_3218 level) {
        if (!stale) return;
        stale = false;
        class_9694 input = class_9694.method_59986(3, 3, ghosts());
        // An empty pattern skips the lookup; otherwise the first recipe matching the 3×3 ghost
        // input, or null.
        recipe = groups == 0 ? null
                : class_8886.method_54475(level, input).orElse(null);
        // Index 9 shows the result for the ghost pattern, empty when nothing matches.
        pattern.method_5447(GRID, recipe == null
                ? class_1799.field_8037
                : recipe.comp_1933().method_8116(input, level.method_30349()));
    }

    /** Whether the pattern crafts when the group's slot holds this item. */
    private boolean fitsGroup(class_3218 level, int slot, class_1799 stack) {
        // Input slots past the last group never accept anything.
        if (slot >= groups) return false;
        refresh(level);
        if (recipe == null) return false;
        // The field is copied to a local for use inside the lambda.
        class_8786<class_3955> current = recipe;
        // Cached by item type alone, so a second stack of the same item with other components
        // reuses the first answer.
        return fitCache.get(slot).computeIfAbsent(stack.method_7909(), item -> {
            List<class_1799> list = ghosts();
            // Every pattern slot of this group takes the candidate, count 1, as a real craft
            // would.
            for (int p = 0; p < GRID; p++) if (group[p] == slot) list.set(p, stack.method_46651(1));
            return current.comp_1933().method_8115(class_9694.method_59986(3, 3, list), level);
        });
    }

    @Override
    protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        // Output slots take no inserts; an occupied input slot only tops up with the same item and
        // components.
        if (slot >= GRID) return false;
        class_1799 cur = items.get(slot);
        return cur.method_7960() ? fitsGroup(level, slot, stack) : class_1799.method_31577(cur, stack);
    }

    @Override
    public int method_58350(class_1799 stack) {
        // Each slot holds up to the stack's own maximum rather than a fixed container limit.
        return stack.method_7914(); // the item's own limit
    }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        refresh(level);
        // Counts down only after an edit; relocate runs once, on the tick it reaches zero.
        if (settle > 0 && --settle == 0) relocate(level);
        // Recomputed every tick, so the tier in effect now sets the craft length.
        total = tier.time(TIME);
        status = step(level, pos);
        // Lit only while a craft advances or finishes.
        setLit(level, pos, state, status == WORKING);
    }

    private int step(class_3218 level, class_2338 pos) {
        // Checks run in this order; idle clears progress, while OFF, FULL and NO_POWER keep it.
        if (groups == 0) return idle(IDLE);
        if (recipe == null) return idle(NO_RECIPE);
        boolean signal = level.method_49803(pos);
        if (redstone == WITH_SIGNAL && !signal || redstone == WITHOUT_SIGNAL && signal)
            return OFF;
        if (!stocked()) return idle(MISSING);
        Craft craft = plan(level);
        if (craft == null) return idle(MISSING);
        // keeps progress until there is room
        if (!craft.fits) return FULL;            // keeps progress until there is room
        // Progress runs to total while paying PER_TICK energy each tick, then the next tick
        // finishes without energy; so a craft takes total + 1 ticks and total × 20 energy.
        if (progress >= total) {
            finish(level, craft);
            progress = 0;
            method_5431();
            return WORKING;
        }
        if (energy.energy < PER_TICK) return NO_POWER;
        energy.energy -= PER_TICK;
        progress++;
        method_5431();
        return WORKING;
    }

    /**
     * Marks the block changed only when there was progress to clear.
     */
    private int idle(int code) {
        if (progress != 0) {
            progress = 0;
            method_5431();
        }
        return code;
    }

    /**
     * need[g] counts the pattern slots group g covers; three plank ghosts in one group mean slot 0
     * needs at least 3 planks.
     */
    private boolean stocked() {
        int[] need = new int[GRID];
        for (int p = 0; p < GRID; p++) if (group[p] >= 0) need[group[p]]++;
        for (int slot = 0; slot < groups; slot++)
            if (items.get(slot).method_7947() < need[slot]) return false;
        return true;
    }

    /**
     * result and extra are the craft's output and non-empty remainders; fits says whether all of
     * them fit the output slots.
     */
    private record Craft(class_1799 result, List<class_1799> extra, boolean fits) {}

    /**
     * Rebuilds the input from one real item per group slot and re-matches, since real stacks can
     * differ from the ghosts; null when they no longer match or the result is empty.
     */
    private @Nullable Craft plan(class_3218 level) {
        List<class_1799> in = new ArrayList<>(GRID);
        for (int p = 0; p < GRID; p++)
            in.add(group[p] < 0 ? class_1799.field_8037 : items.get(group[p]).method_46651(1));
        class_9694 input = class_9694.method_59986(3, 3, in);
        if (recipe == null || !recipe.comp_1933().method_8115(input, level)) return null;
        class_1799 result = recipe.comp_1933().method_8116(input, level.method_30349());
        if (result.method_7960()) return null;
        List<class_1799> extra = new ArrayList<>();
        for (class_1799 part : recipe.comp_1933().method_8111(input)) if (!part.method_7960()) extra.add(part);
        class_2371<class_1799> sim = class_2371.method_10213(OUTPUTS, class_1799.field_8037);
        // Works on copies of the four output slots so planning never changes them.
        for (int i = 0; i < OUTPUTS; i++) sim.set(i, items.get(GRID + i).method_7972());
        boolean fits = put(sim, result.method_7972());
        // &= runs put for every remainder even after a failure.
        for (class_1799 part : extra) fits &= put(sim, part.method_7972());
        return new Craft(result, extra, fits);
    }

    /** Merge into the simulated output slots; true when all of it fits. */
    private static boolean put(class_2371<class_1799> outs, class_1799 stack) {
        // First tops up matching non-empty slots, then places what is left in the first empty
        // slot.
        for (class_1799 out : outs) {
            if (stack.method_7960()) break;
            if (!out.method_7960() && class_1799.method_31577(out, stack)) {
                int n = Math.min(stack.method_7947(), out.method_7914() - out.method_7947());
                out.method_7933(n);
                stack.method_7934(n);
            }
        }
        for (int i = 0; i < outs.size() && !stack.method_7960(); i++)
            if (outs.get(i).method_7960()) {
                outs.set(i, stack.method_7972());
                stack.method_7939(0);
            }
        return stack.method_7960();
    }

    private void finish(class_3218 level, Craft craft) {
        // Takes one item per covered pattern slot, so a group of three loses three.
        for (int p = 0; p < GRID; p++)
            if (group[p] >= 0) items.get(group[p]).method_7934(1);
        craft.result.method_54466(level);
        // plan already checked that the result and remainders fit, so both stores land in the
        // outputs.
        store(craft.result.method_7972());
        for (class_1799 part : craft.extra) store(part.method_7972());
    }

    /** After the pattern changed, move input items that no longer fit into
     *  a fitting group; the rest goes to the outputs or, failing that, into
     *  any empty input slot. */
    private void relocate(class_3218 level) {
        // First pass removes every input stack that fails its own slot's group, including any
        // stack in a slot past the last group.
        List<class_1799> loose = new ArrayList<>();
        for (int i = 0; i < GRID; i++) {
            class_1799 s = items.get(i);
            if (!s.method_7960() && !fitsGroup(level, i, s)) {
                loose.add(s);
                items.set(i, class_1799.field_8037);
            }
        }
        if (loose.isEmpty()) return;
        for (class_1799 s : loose) {
            // Tries each group slot in order: an empty one if the stack fits that group, or an
            // occupied one with the same item and components, filling up to the stack's maximum.
            for (int i = 0; i < groups && !s.method_7960(); i++) {
                class_1799 cur = items.get(i);
                if (cur.method_7960() ? fitsGroup(level, i, s) : class_1799.method_31577(cur, s)) {
                    int n = Math.min(s.method_7947(), s.method_7914() - cur.method_7947());
                    if (cur.method_7960()) items.set(i, s.method_7971(n));
                    else {
                        cur.method_7933(n);
                        s.method_7934(n);
                    }
                }
            }
            // Whatever is left goes to the outputs, then to the first empty input slot.
            if (!s.method_7960()) store(s);
            for (int i = 0; i < GRID && !s.method_7960(); i++)
                if (items.get(i).method_7960()) {
                    items.set(i, s.method_7971(s.method_7947()));
                    break;
                }
        }
        method_5431();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing mode means ALWAYS; a missing pattern leaves all nine ghost slots empty.
        redstone = input.getIntOr("redstone", ALWAYS);
        class_2371<class_1799> list = class_2371.method_10213(GRID, class_1799.field_8037);
        input.read("pattern", class_9288.field_49335)
                .ifPresent(contents -> contents.method_57492(list));
        for (int i = 0; i < GRID; i++) pattern.method_5447(i, list.get(i));
        // Groups are not saved, so they are rebuilt here, which also marks the recipe stale for
        // the next refresh.
        regroup();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("redstone", redstone);
        output.store("pattern", class_9288.field_49335, patternContents());
    }

    private class_9288 patternContents() {
        List<class_1799> list = new ArrayList<>(GRID);
        for (int i = 0; i < GRID; i++) list.add(pattern.method_5438(i));
        return class_9288.method_57493(list);
    }

    @Override
    protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        // The pattern travels on the item only when at least one ghost slot is filled.
        if (groups > 0) components.method_57840(SimpleMachines.CRAFTER_PATTERN, patternContents());
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Without the component the current pattern is left untouched.
        class_9288 contents = components.get(SimpleMachines.CRAFTER_PATTERN);
        if (contents == null) return;
        class_2371<class_1799> list = class_2371.method_10213(GRID, class_1799.field_8037);
        contents.method_57492(list);
        for (int i = 0; i < GRID; i++) pattern.method_5447(i, list.get(i));
        regroup();
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // Dropped from the tag because the pattern is carried by the CRAFTER_PATTERN component
        // instead.
        output.discard("pattern");
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.auto_crafter");
    }

    @Override
    protected class_1703 method_5465(int containerId, class_1661 inventory) {
        // Refreshes first so the result slot shown in the menu matches the current pattern.
        if (field_11863 instanceof class_3218 server) refresh(server);
        return new AutoCrafterMenu(containerId, inventory, this, pattern, menuData, this);
    }
}

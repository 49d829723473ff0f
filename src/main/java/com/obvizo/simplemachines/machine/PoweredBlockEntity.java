package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.assembly.Tier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

/**
 * A {@link WorkBlockEntity} that runs on energy instead of fuel. It has one or more input slots
 * followed by a single result slot, and looks its {@link Job} up again only when the inputs change.
 * A single input is handled as a list of one.
 */
public abstract class PoweredBlockEntity extends WorkBlockEntity {
    private final int inputs;   // number of input slots before the result slot
    private final int perTick;  // energy used per working tick

    /**
     * One recipe: its result, how many items to take from each input slot, the base time, and an
     * optional bonus added to the result with the given chance.
     */
    protected record Job(class_1799 result, int[] counts, int time, class_1799 bonus, float chance) {
        /**
         * Single-input shorthand: one count, no bonus and a zero chance.
         */
        public Job(class_1799 result, int count, int time) { this(result, new int[]{count}, time, class_1799.field_8037, 0f); }
    }

    private List<class_1799> cachedFor = List.of();
    private @Nullable Job cached;

    /** Single-input machine: the one item slot in front of the result. */
    protected PoweredBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state,
                                 int capacity, int maxIn, int perTick) {
        this(type, pos, state, 1, capacity, maxIn, perTick);
    }

    /** The {@code inputs} item slots in front of the result slot. */
    protected PoweredBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state,
                                 int inputs, int capacity, int maxIn, int perTick) {
        // The slot count is the inputs plus one result slot, so the result sits at index inputs.
        super(type, pos, state, inputs + 1, capacity, maxIn, 0);
        this.inputs = inputs;
        this.perTick = perTick;
    }

    /** The job (or {@code null}) for a single input: override the List version for several. */
    protected @Nullable Job find(class_3218 level, class_1799 input) { return null; }

    /** The job (or {@code null}) for these inputs in order, {@link #find(class_3218, class_1799)} by default. */
    protected @Nullable Job find(class_3218 level, List<class_1799> inputs) { return find(level, inputs.getFirst()); }

    /** Whether an input slot accepts this stack. */
    protected boolean accepts(class_3218 level, class_1799 stack) { return false; }

    @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) { return accepts(level, stack); }
    @Override protected boolean isOutput(int slot) { return slot == inputs; }
    @Override public boolean energyOut(@Nullable class_2350 side) { return false; }

    /** Energy per tick at the given {@code tier}, the base value by default. */
    protected int perTick(Tier tier) { return perTick; }


    /** Drop the cached recipe lookup and reset the progress. */
    protected void forget() { cachedFor = List.of(); cached = null; progress = 0; }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        var changed = false;

        var in = new java.util.ArrayList<class_1799>(inputs);
        var empty = true;
        for(var i = 0; i < inputs; i++) {
            in.add(items.get(i));
            if(!items.get(i).method_7960()) empty = false;
        }
        // Look the job up again only when the inputs changed
        if(!same(in, cachedFor)) {
            // Copies are kept because the slot stacks shrink in place when consumed; storing the
            // live references would make the inputs always look unchanged and the cached job
            // stale.
            var copy = new java.util.ArrayList<class_1799>(inputs);
            for(var s : in) copy.add(s.method_7972());
            cachedFor = copy;
            // All-empty inputs skip the lookup and cache a null job.
            cached = empty ? null : find(level, in);
        }
        var job = cached;
        var ready = job != null && fits(inputs, job.result());
        // Every input slot must hold at least its job count, otherwise nothing runs and progress
        // drops to 0.
        if(ready) for(var i = 0; i < job.counts().length; i++)
            if(items.get(i).method_7947() < job.counts()[i]) ready = false;

        var working = false;
        var cost = perTick(tier);

        if(ready) {
            // The total is recomputed from the tier every ready tick. Without enough energy for
            // the cost, progress is held rather than reset, and the block shows as unlit.
            total = tier.time(job.time());

            // Energy is drawn on every working tick
            if(energy.energy >= cost) {
                energy.energy -= cost;
                working = true;
                changed = true;
                if(++progress >= total) {
                    progress = 0;
                    // Take each input slot's count
                    for(var i = 0; i < job.counts().length; i++)
                        items.get(i).method_7934(job.counts()[i]);
                    var out = items.get(inputs);
                    // The bonus needs a successful chance roll, must stack with the result and
                    // must keep the total within the result's max stack size.
                    var result = job.result().method_7972();
                    // Add the bonus to the result by chance
                    if(!job.bonus().method_7960() && level.method_8409().method_43057() < job.chance()
                            && result.method_7947() + job.bonus().method_7947() <= result.method_7914()
                            && class_1799.method_31577(result, job.bonus())) {
                        // The bonus is taken back if the enlarged result would no longer fit the
                        // result slot; the earlier fits check only covered the base result.
                        result.method_7933(job.bonus().method_7947());
                        // Take the bonus back if it wouldn't fit in the result slot
                        if(!fits(inputs, result)) result.method_7934(job.bonus().method_7947());
                    }
                    if(out.method_7960()) items.set(inputs, result);
                    else out.method_7933(result.method_7947());
                }
            }
        } else if(progress != 0) { progress = 0; changed = true; }

        // LIT follows whether energy was actually spent this tick, not merely whether a job is
        // ready.
        if(state.method_11654(MachineBlock.LIT) != working) {
            state = state.method_11657(MachineBlock.LIT, working);
            level.method_8652(pos, state, 3);
            changed = true;
        }
        if(changed)
            method_31663(level, pos, state);
    }

    private static boolean same(List<class_1799> first, List<class_1799> second) {
        if(first.size() != second.size())
            return false;
        for(var i = 0; i < first.size(); i++) {
            // The slots must match one by one, counts included, so adding items to an input also
            // triggers a new lookup.
            if(!class_1799.method_7973(first.get(i), second.get(i))) return false;
        }
        return true;
    }

    // Inventory
    //

    @Override
    public void method_5447(int slot, class_1799 stack) {
        var same = !stack.method_7960() && class_1799.method_31577(items.get(slot), stack);
        items.set(slot, stack);
        stack.method_58408(method_58350(stack));
        // Progress resets only when an input slot gets something different; topping up the same
        // item keeps it. The cached job is left alone, and the next work tick rechecks it.
        if(slot < inputs && !same) {
            progress = 0;
            method_5431();
        }
    }
}

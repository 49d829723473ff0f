/*
 * Runs a fuel-fired machine whose container holds `inputs` input slots, then a fuel slot, then an
 * output slot. Each server tick matches the inputs against recipes of `type`, burns new fuel only
 * when the result fits the output, and advances cookTime while lit. When cookTime completes, the
 * tick takes the matched items and adds the result to the output. The four counters are shared
 * with the menu through `data` and are saved with the items. Sided access reaches every slot but
 * can only extract from the output.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.compat.mc.CompatContainerBlockEntity;
import com.obvizo.simplemachines.compat.mc.ItemContainers;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.recipe.MachineInput;
import com.obvizo.simplemachines.recipe.MachineRecipe;

import java.util.ArrayList;

import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3956;

import org.jspecify.annotations.Nullable;

/**
 * A fuel-burning processor that turns {@code inputs} item stacks into its recipe's result: it lights
 * new fuel when there is something to cook and room for the result, and cooks while lit. The menu
 * only needs the four progress values synced.
 */
public abstract class MachineBlockEntity<R extends MachineRecipe> extends CompatContainerBlockEntity implements class_1278, Ticking {
    /**
     * This must match the size that `data` reports and the count that MachineMenu registers for
     * syncing.
     */
    public static final int DATA_COUNT = 4;
    protected final int inputs;
    private final int fuelSlot;
    private final int outSlot;
    private final class_3956<R> type;
    /**
     * Built once from the recipe type and used every tick to match the current inputs.
     */
    private final class_1863.class_7266<MachineInput, R> check;
    private class_2371<class_1799> items;
    private final int[] slots;
    private int litTime, litDuration, cookTime, cookTotal;
    /**
     * Indices 0 to 3 are litTime, litDuration, cookTime and cookTotal, and MachineMenu reads them
     * by these indices, so the order must stay. Unknown ids read as 0, and writes to them are
     * ignored.
     */
    private final class_3913 data = new class_3913() {
        public int method_17390(int id) { return switch (id) {
            case 0 -> litTime; case 1 -> litDuration; case 2 -> cookTime; case 3 -> cookTotal; default -> 0;
        }; }
        public void method_17391(int id, int value) { switch (id) {
            case 0 -> litTime = value; case 1 -> litDuration = value; case 2 -> cookTime = value;
            case 3 -> cookTotal = value;
        } }
        public int method_17389() { return DATA_COUNT; }
    };

    protected MachineBlockEntity(class_2591<?> beType, class_2338 pos, class_2680 state, int inputs, class_3956<R> type) {
        super(beType, pos, state);
        this.inputs = inputs;
        // Inputs come first, then fuel, then output. For example, inputs = 2 gives fuel slot 2 and
        // output slot 3, four slots in all.
        fuelSlot = inputs; outSlot = inputs + 1;
        this.type = type;
        check = class_1863.method_42302(type);
        items = class_2371.method_10213(inputs + 2, class_1799.field_8037);
        slots = new int[inputs + 2];
        // Every side exposes all slots in index order.
        for(var i = 0; i < slots.length; i++) slots[i] = i;
    }

    protected class_3913 data() { return data; }

    /**
     * The list is new, but it holds the same stack objects as items.
     */
    private MachineInput input() { return new MachineInput(new ArrayList<>(items.subList(0, inputs))); }

    @Override
    public void serverTick(class_3218 level, class_2338 pos, class_2680 state) {
        var wasLit = litTime > 0;
        var changed = false;
        // The fire burns down before anything else. A tick that finds litTime at 1 ends the fire
        // and may light new fuel in that same tick.
        if(litTime > 0) litTime--;

        var in = input();
        // An empty input skips the lookup. When nothing matches, recipe stays null and result
        // stays empty.
        var recipe = in.method_59987() ? null : check.method_42303(in, level).orElse(null);
        var result = recipe == null ? class_1799.field_8037 : recipe.comp_1933().assemble(in);
        // ready needs both a non-empty result and room for it in the output.
        var ready = !result.method_7960() && fits(result);

        // Only light new fuel when there's something to cook
        if(ready && litTime <= 0) {
            var fuel = items.get(fuelSlot);
            var burn = Fuels.burn(level, fuel, this);
            if(burn > 0) {
                // Fuel burns for two thirds of its usual time
                litTime = litDuration = burn * 2 / 3;
                var fuelItem = fuel.method_7909();
                fuel.method_7934(1);
                if(fuel.method_7960())
                    items.set(fuelSlot, fuelItem.method_7858() != null ? new class_1799(fuelItem.method_7858()) : class_1799.field_8037);
                changed = true;
            }
        }

        if(ready) {
            // This is recomputed on every ready tick. For example, a recipe time of 200 gives 250
            // ticks.
            cookTotal = recipe.comp_1933().cookTime() * 5 / 4; // a bit slower than the recipe's own time
            if(litTime > 0) {
                // cookTime counts lit ticks, and reaching cookTotal restarts it at 0.
                if(++cookTime >= cookTotal) {
                    cookTime = 0;
                    // Consume what the recipe matched in each input slot
                    var used = recipe.comp_1933().matched(in);
                    for(var i = 0; i < used.size(); i++)
                        items.get(i).method_7934(used.get(i).count());
                    var out = items.get(outSlot);
                    // An empty output gets a copy, so the assembled stack isn't shared with the
                    // slot. Otherwise fits() has already checked that the item matches and that
                    // the count has room.
                    if(out.method_7960()) items.set(outSlot, result.method_7972());
                    else out.method_7933(result.method_7947());
                    changed = true;
                }
            } else if(cookTime > 0)
                // Without fire the progress cools down
                cookTime = class_3532.method_15340(cookTime - 2, 0, cookTotal);
        } else cookTime = 0;

        var lit = litTime > 0;
        if(wasLit != lit) {
            state = state.method_11657(MachineBlock.LIT, lit);
            // Flag 3 updates neighbours and sends the new state to clients.
            level.method_8652(pos, state, 3);   // redraw the block with its fire
            changed = true;
        }
        if(changed) {
            // Marks the entity as changed, using the state that may have just been updated.
            method_31663(level, pos, state);
        }
    }

    /** Can the {@code result} fit into this output slot? */
    private boolean fits(class_1799 result) {
        var out = items.get(outSlot);
        if(out.method_7960()) return true;
        // The output must hold the same item and components, and the sum must stay within its max
        // stack size. For example, 60 + 8 with a max of 64 doesn't fit.
        return class_1799.method_31577(out, result) && out.method_7947() + result.method_7947() <= out.method_7914();
    }

    // Inventory
    //

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // same is worked out before the set, against the slot's old content.
        var same = !stack.method_7960() && class_1799.method_31577(items.get(slot), stack);
        items.set(slot, stack);
        // Caps the stack count at the limit this container allows for that stack.
        stack.method_58408(method_58350(stack));
        // Reset the progress when an input changes to something else, but keep it when more of the same is added
        if(slot < inputs && !same) {
            cookTime = 0;
            method_5431();
        }
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        if(slot == outSlot)
            return false;
        // Fuel needs a level to check. Before the level is set, nothing is accepted here.
        if(slot == fuelSlot)
            return field_11863 != null && Fuels.isFuel(field_11863, stack);
        // Input: accept only if a recipe of this machine's type uses it, and an empty slot doesn't
        // take an item that already sits in another input slot.
        if(field_11863 instanceof class_3218 server) {
            // Only an empty slot is checked, so adding more to a filled slot isn't refused here.
            // This keeps one item kind from spreading over several input slots.
            if(items.get(slot).method_7960())
                for(var i = 0; i < inputs; i++)
                    if(i != slot && class_1799.method_31577(items.get(i), stack))
                        return false;
            // Scans every recipe on the server for this machine's type. Recipes of that type are
            // cast to MachineRecipe.
            for(var holder : server.method_8433().method_8126())
                if(holder.comp_1933().method_17716() == type && ((MachineRecipe) holder.comp_1933()).usesItem(stack))
                    return true;
            return false;
        }
        // Without a server level, input slots accept any stack.
        return true;
    }

    @Override
    public int[] method_5494(class_2350 side) {
        // The same array is returned for every side.
        return slots;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return method_5437(slot, stack);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        // Automation can extract only from the output slot, from any side.
        return slot == outSlot;
    }

    // Inventory (De)serialisation
    //

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is rebuilt empty first, so slots missing from the saved data end up empty
        // instead of keeping their old stacks.
        items = class_2371.method_10213(inputs + 2, class_1799.field_8037);
        ItemContainers.loadAllItems(input, items);
        // A missing key reads as 0, which leaves the machine idle and unlit.
        litTime = input.getIntOr("lit_time", 0);
        litDuration = input.getIntOr("lit_duration", 0);
        cookTime = input.getIntOr("cook_time", 0);
        cookTotal = input.getIntOr("cook_total", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ItemContainers.saveAllItems(output, items);
        output.putInt("lit_time", litTime);
        output.putInt("lit_duration", litDuration);
        output.putInt("cook_time", cookTime);
        output.putInt("cook_total", cookTotal);
    }

    @Override
    public int method_5439() { return inputs + 2; }

    @Override protected class_2371<class_1799> method_11282() { return items; }
    @Override protected void method_11281(class_2371<class_1799> items) { this.items = items; }
}

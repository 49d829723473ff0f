/*
 * Holds a solar panel's energy buffer, sized by tier from the per-tier tables. Each server tick
 * adds the current yield, capped by the free space, then hands the buffer to Generators.pushOut.
 * The yield depends on open sky above the panel, on day or night, and on the dimension. The stored
 * amount persists under the "energy" key and as the ENERGY component, and both load paths clamp it
 * to capacity.
 */
package com.obvizo.simplemachines.gen;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_9323;

public class SolarPanelBlockEntity extends CompatBlockEntity {

    /** Energy per tick by day, per panel tier. */
    public static final int[] DAY = {4, 20, 100, 1000};
    /** Energy per tick at night, per panel tier. */
    public static final int[] NIGHT = {0, 0, 0, 500};
    public static final int[] BUFFER = {2000, 10000, 50000, 500000};
    /**
     * These values are the buffer's maxOut, so pushOut moves at most min(energy, maxOut) per tick.
     * For example, a tier 2 panel holding 10000 sends no more than 256.
     */
    public static final int[] OUT = {64, 256, 1000, 8000};
    /** Output voltage tier, per panel tier. */
    public static final int[] VOLTAGE = {0, 0, 0, 1};

    public final int tier;
    public final EnergyBuffer energy;

    public SolarPanelBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.solarEntity, pos, state);
        // The tier falls back to 1 when the state's block is not a SolarPanelBlock, which keeps
        // every tier - 1 index in range.
        tier = state.method_26204() instanceof SolarPanelBlock panel ? panel.tier : 1;
        // The buffer is built from this tier's BUFFER and OUT entries, with method_5431 passed as
        // its change callback.
        energy = new EnergyBuffer(BUFFER[tier - 1], 0, OUT[tier - 1], this::method_5431);
    }

    public int making(class_1937 level, class_2338 pos) {
        // the panel only works under open sky
        if (!level.method_8311(pos.method_10084())) {
            // A blocked position above the panel gives 0 at any time of day.
            return 0;
        }
        if (level.method_8530()) {
            return DAY[tier - 1];
        }
        // At night a dimension where method_29960 is true yields 0. Otherwise the tier's NIGHT
        // value applies, which is nonzero only for tier 4 (500).
        return level.method_8597().method_29960() ? 0 : NIGHT[tier - 1];
    }

    public void serverTick(class_3218 level, class_2338 pos, class_2680 state) {
        // The gain is capped by free space. For example, a tier 1 panel holding 1998 of 2000 by
        // day makes min(4, 2) = 2.
        int made = Math.min(making(level, pos), energy.capacity - energy.energy);
        if (made > 0) {
            energy.energy += made;
            method_5431();
        }
        // Output runs every tick, even when nothing was made this tick. It skips the field_11036
        // side and feeds at this tier's VOLTAGE level.
        Generators.pushOut(level, pos, energy, VOLTAGE[tier - 1], class_2350.field_11036);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The loaded amount is clamped to capacity, so a saved amount larger than this tier's
        // buffer cannot overfill it; a missing key reads as 0.
        energy.energy = Math.min(energy.capacity, input.getIntOr("energy", 0));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("energy", energy.energy);
    }

    @Override
    protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        // An empty buffer writes no component at all.
        if (energy.energy > 0) {
            components.method_57840(SimpleMachines.ENERGY, energy.energy);
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // This applies the same clamp as loading, with 0 when the component is absent.
        energy.energy = Math.min(energy.capacity, components.getOrDefault(SimpleMachines.ENERGY, 0));
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        // The "energy" key is dropped from this output; the amount travels as the ENERGY component
        // written above when it is above 0.
        output.discard("energy");
    }
}

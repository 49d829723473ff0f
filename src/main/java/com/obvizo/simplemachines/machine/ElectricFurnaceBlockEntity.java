/*
 * Smelts with energy using the standard smelting recipes. find matches one input stack against a
 * cached recipe matcher and turns the match into a Job, while accepts uses the same matcher to
 * decide which stacks may enter. The screen is a plain EnergyMenu fed by this entity and its
 * synced data.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_9696;

import org.jspecify.annotations.Nullable;

/**
 * Power-only smelter. Uses the smelting recipes, one input per job, at three quarters of the
 * recipe's cooking time.
 */
public class ElectricFurnaceBlockEntity extends PoweredBlockEntity {
    public static final int CAPACITY = 10_000;
    public static final int PER_TICK = 20;
    public static final int MAX_IN = 200;

    /**
     * One matcher per entity, shared by find and accepts, so both use the same recipe lookup.
     */
    private final class_1863.class_7266<class_9696, class_3861> check =
            class_1863.method_42302(class_3956.field_17546);

    public ElectricFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.electricFurnaceEntity, pos, state, CAPACITY, MAX_IN, PER_TICK);
    }

    @Nullable
    @Override
    protected Job find(class_3218 level, class_1799 input) {
        class_9696 in = new class_9696(input);
        // The cooking time is cut to three quarters, with a floor of 1; 200 ticks becomes 150, and
        // 1 tick gives 0, which is raised to 1. No matching recipe gives null.
        return check.method_42303(in, level)
                .map(r -> new Job(r.comp_1933().method_59982(in, level.method_30349()), 1, Math.max(1, r.comp_1933().method_8167() * 3 / 4)))
                .orElse(null);
    }

    @Override
    protected boolean accepts(class_3218 level, class_1799 stack) {
        return check.method_42303(new class_9696(stack), level).isPresent();
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.electric_furnace");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new EnergyMenu(SimpleMachines.ELECTRIC_FURNACE_MENU, id, inventory, this, data);
    }
}

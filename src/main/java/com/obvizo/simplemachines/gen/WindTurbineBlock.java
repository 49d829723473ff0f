/*
 * Implements a two-block turbine whose HALF property separates the two halves. The field_12607
 * half owns the WindTurbineBlockEntity, which ticks on the server. The other half can stay only
 * while that half sits under it. Placement always yields the default field_12607 state. Using
 * either half shows the status of the entity in the field_12607 half. As with the solar panel,
 * replacing a different block or being replaced by one calls CableNetwork.invalidate for the
 * server level.
 */
package com.obvizo.simplemachines.gen;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.CableNetwork;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.compat.mc.Removal;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jspecify.annotations.Nullable;

public class WindTurbineBlock extends class_2248 implements class_2343 {

    public static final MapCodec<WindTurbineBlock> CODEC = method_54094(WindTurbineBlock::new);

    /** Which half of the two-block turbine this is. */
    public static final class_2754<class_2756> HALF = class_2741.field_12533;

    /**
     * The lower half's shape is the union of a flat plate 2 units high, a narrower body up to 9,
     * and a thin pole reaching the top of the block.
     */
    private static final class_265 LOWER = class_259.method_17786(
            class_2248.method_9541(1, 0, 1, 15, 2, 15),
            class_2248.method_9541(4, 2, 4, 12, 9, 12),
            class_2248.method_9541(6.5, 9, 6.5, 9.5, 16, 9.5));
    /**
     * The upper half stops at 15.5 units, not the full 16.
     */
    private static final class_265 UPPER = class_2248.method_9541(1, 0, 1, 15, 15.5, 15);

    public WindTurbineBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(HALF, class_2756.field_12607));
    }

    @Override
    protected MapCodec<WindTurbineBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The shape is picked by HALF, so each half keeps its own outline.
        return state.method_11654(HALF) == class_2756.field_12607 ? LOWER : UPPER;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(HALF);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Placement ignores the context and always returns the default state, which is the
        // field_12607 half.
        return method_9564();
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState, class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2756 half = state.method_11654(HALF);
        // An upper half whose neighbour below is not this block in its field_12607 half becomes
        // the default state of class_2246.field_10124, so losing the base takes the top with it.
        // The check runs only for changes on the field_11033 side.
        if (half == class_2756.field_12609 && dir == class_2350.field_11033
                && !(neighbourState.method_27852(this) && neighbourState.method_11654(HALF) == class_2756.field_12607)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the field_12607 half gets a block entity; the other half gets null, so status and
        // ticking always go through the lower position.
        return state.method_11654(HALF) == class_2756.field_12607 ? new WindTurbineBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only for a class_3218 level and the windEntity type; every other
        // case gets null, and the cast in the lambda depends on that check.
        if (level instanceof class_3218 server && type == SimpleMachines.windEntity) {
            return (lvl, pos, st, be) -> ((WindTurbineBlockEntity) be).serverTick((class_3218) lvl, pos, st);
        }
        return null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        // The upper half looks one block down for the entity. If no turbine entity is there,
        // nothing is shown, but the result is still field_5812.
        class_2338 base = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
        if (level.method_8321(base) instanceof WindTurbineBlockEntity turbine) {
            Players.overlay(player, turbine.status(level, base));
        }
        return class_1269.field_5812;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Removal.onRemove runs before the superclass handler with both the old and the new state.
        Removal.onRemove(level, pos, state, newState);
        super.method_9536(state, level, pos, newState, movedByPiston);
        // Neighbours are affected only when the block itself changes, and only on a class_3218
        // level.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 serverLevel) {
            affectNeighborsAfterRemoval(state, serverLevel, pos, movedByPiston);
        }
    }

    /**
     * The cable network of the whole level is invalidated, regardless of which half was removed.
     */
    protected void affectNeighborsAfterRemoval(class_2680 state, class_3218 level, class_2338 pos, boolean movedByPiston) {
        CableNetwork.invalidate(level);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        // The call runs only when a different block was here before, so state changes of an
        // existing turbine do not invalidate the network.
        if (level instanceof class_3218 server && !oldState.method_27852(this)) {
            CableNetwork.invalidate(server);
        }
    }
}

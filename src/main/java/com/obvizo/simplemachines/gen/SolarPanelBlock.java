/*
 * Defines a half-height block with a horizontal FACING that owns a SolarPanelBlockEntity of a
 * fixed tier. The tier is set in the constructor and read back by the entity to pick its per-tier
 * values. The ticker passes server ticks to the entity's serverTick. The use handler reads the
 * entity's output, voltage name and stored energy into an overlay message. Placing it over a
 * different block, or replacing it with a different block, calls CableNetwork.invalidate for the
 * server level; a state change within the same block skips that call.
 */
package com.obvizo.simplemachines.gen;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.CableNetwork;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.compat.mc.Removal;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jspecify.annotations.Nullable;

public class SolarPanelBlock extends class_2248 implements class_2343 {

    /**
     * The codec has only the properties to work from, so it always builds a tier 1 panel; panels
     * of other tiers get their tier from the constructor call.
     */
    public static final MapCodec<SolarPanelBlock> CODEC = method_54094(props -> new SolarPanelBlock(props, 1));

    public static final class_2754<class_2350> FACING = class_2383.field_11177;

    /**
     * The shape covers the full 16 by 16 footprint but only 8 units of height, which is the lower
     * half of the block space.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 8, 16);

    /**
     * The tier is one-based, because the entity indexes its four-entry tables with tier - 1, so it
     * must lie between 1 and 4.
     */
    public final int tier;

    public SolarPanelBlock(class_4970.class_2251 properties, int tier) {
        super(properties);
        this.tier = tier;
        // The default state faces field_11043; the placement override below replaces that facing.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<SolarPanelBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected boolean method_9526(class_2680 state) {
        return true;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // FACING is set to the opposite of the direction the placement context reports, so the
        // panel points back along that direction.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring turns the state by the rotation that the mirror gives for the current facing,
        // so FACING stays consistent.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SolarPanelBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only for a class_3218 level and only for the solarEntity type;
        // every other case gets null. The cast to class_3218 inside the lambda depends on that
        // check.
        if (level instanceof class_3218 server && type == SimpleMachines.solarEntity) {
            return (lvl, pos, st, be) -> ((SolarPanelBlockEntity) be).serverTick((class_3218) lvl, pos, st);
        }
        return null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // When method_8608 is true the handler returns the same result at once, so the entity is
        // read and the message is sent only in the other case.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        if (level.method_8321(pos) instanceof SolarPanelBlockEntity panel) {
            // The message arguments are the current yield from making, the voltage name from
            // Voltage.NAME[VOLTAGE[tier - 1]], then stored energy and capacity. For example, a
            // tier 4 panel looks up VOLTAGE[3] = 1 and shows Voltage.NAME[1].
            Players.overlay(player, class_2561.method_43469("message.simplemachines.solar",
                    panel.making(level, pos), Voltage.NAME[SolarPanelBlockEntity.VOLTAGE[tier - 1]], panel.energy.energy, panel.energy.capacity));
        }
        return class_1269.field_5812;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Removal.onRemove runs before the superclass handler, while both the old and the new
        // state are still passed in.
        Removal.onRemove(level, pos, state, newState);
        super.method_9536(state, level, pos, newState, movedByPiston);
        // Neighbours are affected only when the block itself changes, not on a state-only change,
        // and only on a class_3218 level.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 serverLevel) {
            affectNeighborsAfterRemoval(state, serverLevel, pos, movedByPiston);
        }
    }

    /**
     * The whole level's cable network is invalidated, whatever the state, pos or piston flag.
     */
    protected void affectNeighborsAfterRemoval(class_2680 state, class_3218 level, class_2338 pos, boolean movedByPiston) {
        CableNetwork.invalidate(level);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        // The call runs only when a different block stood here before, so a state update of an
        // existing panel does not invalidate the network.
        if (level instanceof class_3218 server && !oldState.method_27852(this)) {
            CableNetwork.invalidate(server);
        }
    }
}

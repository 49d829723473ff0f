/*
 * Gives the machines their shared block behaviour. The block state holds a FACING and a LIT
 * property, and placement, rotation and mirroring change only FACING. On the server the ticker
 * passes each tick to the block entity's serverTick, but only for the type given by entityType().
 * Using an item first lets a link card claim the machine, and otherwise falls through to the
 * empty-hand use, which opens the container. While LIT, the display tick spawns smoke and flame at
 * a random spot on the front face.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.compat.mc.Interactions;
import com.obvizo.simplemachines.compat.mc.Removal;
import com.obvizo.simplemachines.entangled.LinkCardItem;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

import org.jspecify.annotations.Nullable;

/**
 * Base block for the machines: faces away from the player placing it, opens its container on use,
 * gives a comparator output and shows smoke and flames while lit.
 */
public abstract class MachineBlock extends class_2237 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2746 LIT = class_2741.field_12548;

    protected MachineBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state faces north and is unlit. Any state that placement doesn't set
        // explicitly starts from these values.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(LIT, false));
    }

    /** The block-entity type that gets ticked on the server. */
    protected abstract class_2591<?> entityType();

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is only returned on the server and only for this machine's own entity type, and
        // the lambda casts every ticked entity to Ticking. The type that entityType() returns must
        // therefore create entities that implement it.
        if(level instanceof class_3218 server && type == entityType())
            return (l, pos, s, be) -> ((Ticking)be).serverTick(server, pos, s);
        return null;
    }

    // Interactions
    //

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // The decision is made in useItemOn$, which subclasses can override, and is converted here
        // by Interactions.item.
        return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
    }

    protected class_1269 useItemOn$(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                   class_1657 player, class_1268 hand, class_3965 hit) {
        // A link card used on a machine records it; anything else falls back to the empty-hand use
        var claimed = LinkCardItem.writeTo(stack, level, pos, player);
        // A null from writeTo means the card didn't claim this use.
        return claimed != null ? claimed : Interactions.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the server opens the menu, and only when the entity at pos is a container block
        // entity. Both sides return the same result.
        if(!level.method_8608() && level.method_8321(pos) instanceof class_2624 be)
            player.method_17355(be);
        return class_1269.field_5812;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // FACING is set to the opposite of the context's horizontal direction. For example, a
        // context direction of north gives a block facing south.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Removal.onRemove runs before the superclass removal handling.
        Removal.onRemove(level, pos, state, newState);
        super.method_9536(state, level, pos, newState, movedByPiston);
        // Neighbours are told only when the block is replaced by a different block, not when only
        // its state changes (such as LIT or FACING). This happens only on the server.
        if(!state.method_27852(newState.method_26204()) && level instanceof class_3218 server)
            affectNeighborsAfterRemoval(state, server, pos, movedByPiston);
    }

    /** Lets neighbouring comparators know the block is gone. */
    protected void affectNeighborsAfterRemoval(class_2680 state, class_3218 level, class_2338 pos, boolean movedByPiston) {
        level.method_8455(pos, state.method_26204());
    }

    /** Comparators read how full the container is. */
    @Override
    protected boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    protected int method_9572(class_2680 state, class_1937 level, class_2338 pos) {
        // The signal is computed from the block entity at pos by the menu class's container
        // helper.
        return class_1703.method_7608(level.method_8321(pos));
    }

    // Rotation
    //

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 r) {
        // Only FACING turns. LIT is kept as it is.
        return state.method_11657(FACING, r.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 m) {
        // Mirroring is applied as the rotation that the mirror gives for the current FACING.
        return state.method_26186(m.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be registered here, or the default state set in the constructor
        // couldn't hold them.
        builder.method_11667(FACING, LIT);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        if(!state.method_11654(LIT))
            return;
        // x and z are the centre of the block, and y is its bottom.
        var x = pos.method_10263() + 0.5; var y = pos.method_10264(); var z = pos.method_10260() + 0.5;
        // An occasional crackle of the fire
        if(random.method_43058() < .1)
            level.method_8486(x, y, z, class_3417.field_15006, class_3419.field_15245, 1.0F, 1.0F, false);
        // A random spot on the front face
        var facing = state.method_11654(FACING);
        // side spreads the particles across the face, from -0.3 up to just under 0.3 of a block.
        double side = random.method_43058() * 0.6 - 0.3;
        // For a facing along X, dx moves 0.52 from the centre, just past the face at 0.5, and side
        // moves along Z instead. For example, facing east gives dx = 0.52, and facing north leaves
        // dx = side.
        var dx = facing.method_10166() == class_2350.class_2351.field_11048 ? facing.method_10148() * 0.52 : side;
        var dz = facing.method_10166() == class_2350.class_2351.field_11051 ? facing.method_10165() * 0.52 : side;
        // The height ranges from 0 up to just under 6/16 of a block above the bottom.
        var dy = random.method_43058() * 6 / 16.0;
        // Smoke and flame there
        level.method_8406(class_2398.field_11251, x + dx, y + dy, z + dz, 0, 0, 0);
        // Smoke and flame share the same spot so they appear together.
        level.method_8406(class_2398.field_11240, x + dx, y + dy, z + dz, 0, 0, 0);
    }
}

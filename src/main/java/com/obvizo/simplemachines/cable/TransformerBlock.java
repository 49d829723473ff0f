/*
 * Steps energy between two voltage tiers: the facing side works at high and every other side at
 * high - 1. FACING is set on placement, kept in step with rotation and mirroring, and changed
 * later only by the screwdriver. Each server tick runs TransformerBlockEntity.serverTick. Placing,
 * removing or re-facing the block invalidates the level's cable network, because facing decides
 * which sides connect at which tier.
 */
package com.obvizo.simplemachines.cable;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.compat.mc.Removal;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jspecify.annotations.Nullable;

/** Steps energy between two voltage tiers: the facing side runs at {@code high}, every other side one tier lower. */
public class TransformerBlock extends class_2248 implements class_2343 {

    /**
     * A block decoded through this codec gets high 1, so its sides run at tiers 1 and 0.
     */
    public static final MapCodec< TransformerBlock > CODEC = method_54094( properties -> new TransformerBlock( properties, 1 ) );
    public static final class_2754< class_2350 > FACING = class_2741.field_12525;

    /** The voltage tier of the facing side. */
    public final int high;

    /**
     * high must be at least 1, since the messages read NAME[high - 1].
     */
    public TransformerBlock( class_4970.class_2251 properties, int high ) {
        super( properties );
        this.high = high;
        method_9590( field_10647.method_11664().method_11657( FACING, class_2350.field_11043 ) );
    }

    @Override protected MapCodec< TransformerBlock > method_53969() { return CODEC; }

    @Override
    public class_2680 method_9605( class_1750 context ) {
        // The high side faces opposite to the direction the placement context reports.
        return method_9564().method_11657( FACING, context.method_7715().method_10153() );
    }

    @Override
    protected class_2680 method_9598( class_2680 state, class_2470 rotation ) {
        return state.method_11657( FACING, rotation.method_10503( state.method_11654( FACING ) ) );
    }

    @Override
    protected class_2680 method_9569( class_2680 state, class_2415 mirror ) {
        return state.method_26186( mirror.method_10345( state.method_11654( FACING ) ) );
    }

    @Override
    protected void method_9515( class_2689.class_2690< class_2248, class_2680 > builder ) {
        builder.method_11667( FACING );
    }

    @Override
    public class_2586 method_10123( class_2338 pos, class_2680 state ) {
        return new TransformerBlockEntity( pos, state );
    }

    @Override
    public < T extends class_2586 > @Nullable class_5558< T > method_31645( class_1937 level, class_2680 state, class_2591< T > type ) {
        // A ticker is returned only on a server level and only for the transformer entity type;
        // all other cases get null and do not tick.
        return level instanceof class_3218 server && type == SimpleMachines.transformerEntity
                ? ( tickLevel, tickPos, tickState, blockEntity ) -> ( ( TransformerBlockEntity ) blockEntity ).serverTick( server, tickPos, tickState )
                : null;
    }

    @Override
    protected class_1269 method_55766( class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit ) {
        // The client side returns success at once; only the server reads the buffers and shows the
        // message.
        if ( level.method_8608() ) return class_1269.field_5812;
        // With high 1 this shows MV and LV, then up energy, down energy and up capacity.
        if ( level.method_8321( pos ) instanceof TransformerBlockEntity be )
            Players.overlay( player, class_2561.method_43469( "message.simplemachines.transformer", Voltage.NAME[ high ], Voltage.NAME[ high - 1 ], be.up.energy, be.down.energy, be.up.capacity ) );
        return class_1269.field_5812;
    }

    /** Screwdriver use: turns the high side to the clicked face, or flips it when sneaking. Facing is a wiring fact, so the cable network has to rebuild. */
    public void screwdriver( class_3218 level, class_2338 pos, class_2680 state, class_1657 player, class_2350 clickedFace, boolean backOff ) {
        // When sneaking the high side flips: facing north becomes south, whatever face was
        // clicked.
        class_2350 side = backOff ? state.method_11654( FACING ).method_10153() : clickedFace;
        // An unchanged side skips the write. The new state is the same block, so method_9615 will
        // not invalidate the network; the call below has to do it.
        if ( side != state.method_11654( FACING ) ) {
            level.method_8652( pos, state.method_11657( FACING, side ), 3 );
            CableNetwork.invalidate( level );
        }
        Players.overlay( player, class_2561.method_43469( "message.simplemachines.transformer_side", Voltage.NAME[ high ], class_2561.method_43471( "direction.simplemachines." + side.method_15434() ), Voltage.NAME[ high - 1 ] ) );
    }

    @Override
    protected void method_9536( class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston ) {
        // Removal runs before the super call, while the old state is still passed in.
        Removal.onRemove( level, pos, state, newState );
        super.method_9536( state, level, pos, newState, movedByPiston );
        // Only a change of block counts here; a new facing on the same block does not invalidate
        // the network.
        if ( !state.method_27852( newState.method_26204() ) && level instanceof class_3218 serverLevel )
            affectNeighborsAfterRemoval( state, serverLevel, pos, movedByPiston );
    }

    protected void affectNeighborsAfterRemoval( class_2680 state, class_3218 level, class_2338 pos, boolean movedByPiston ) {
        CableNetwork.invalidate( level );
    }

    @Override
    protected void method_9615( class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston ) {
        // Only placement over a different block invalidates; a state change of this block does
        // not.
        if ( level instanceof class_3218 server && !oldState.method_27852( this ) )
            CableNetwork.invalidate( server );
    }
}

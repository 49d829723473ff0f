package com.obvizo.simplemachines.cable;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_9323;

import org.jspecify.annotations.Nullable;

/** Holds the two buffers of a transformer and moves their energy out each tick, a twentieth of it lost on the way. */
public class TransformerBlockEntity extends CompatBlockEntity {

    /** Energy taken on the low sides, sent out of the facing side. */
    public final EnergyBuffer up;
    /** Energy taken on the facing side, sent out of the other sides. */
    public final EnergyBuffer down;
    /** The voltage tier of the facing side. */
    public final int high;
    /**
     * This is an index into class_2350.values(), used so that one neighbour does not always get
     * the whole budget first.
     */
    private int nextSide; // side to try first on the next tick

    public TransformerBlockEntity( class_2338 pos, class_2680 state ) {
        super( SimpleMachines.transformerEntity, pos, state );
        // Falls back to tier 1 so that rate(high) never indexes below 0.
        high = state.method_26204() instanceof TransformerBlock transformer ? transformer.high : 1;
        final int r = rate( high );
        // Each buffer holds ten ticks of low-tier throughput, e.g. high 2 gives r = 8000 and a
        // capacity of 80000, matching PowerInfo.
        up = new EnergyBuffer( r * 10, r, r, this::method_5431 );
        down = new EnergyBuffer( r * 10, r, r, this::method_5431 );
    }

    /** Per-tick throughput: the rate of the low tier. */
    public static int rate( int high ) { return Voltage.RATE[ high - 1 ]; }

    /** The buffer that takes energy arriving on 'side'. */
    public EnergyBuffer input( @Nullable class_2350 side ) {
        // A null side counts as a low side and fills the up buffer.
        return side != null && side == method_11010().method_11654( TransformerBlock.FACING ) ? down : up;
    }

    /** Pushes the up buffer out of the facing side and spreads the down buffer over the other sides, rotating the side tried first. */
    public void serverTick( class_3218 level, class_2338 pos, class_2680 state ) {
        final class_2350 mounted = state.method_11654( TransformerBlock.FACING );
        // low side -> high side
        send( level, pos, mounted, up, high, up.maxOut);
        // high side -> low side, split between the other faces
        int budget = down.maxOut;
        final class_2350[] sides = class_2350.values();
        int first = nextSide;
        // Stops once the budget is spent, so later sides get nothing that tick.
        for ( int i = 0 ; i < sides.length && budget > 0 ; i++ ) {
            final class_2350 side = sides[ ( first + i ) % sides.length ];
            if ( side == mounted ) continue;
            // The low sides send one tier below the facing side.
            final int sent = send( level, pos, side, down, high - 1, budget );
            // The next tick starts just past the last side that took energy; sides that took
            // nothing leave nextSide as it is.
            if ( sent > 0 ) nextSide = ( first + i + 1 ) % sides.length;
            budget -= sent;
        }
    }

    // sends up to 'cap' from 'from' to the neighbour on 'out' at 'tier'; a neighbour rated lower that holds energy is blown instead
    private int send( class_3218 level, class_2338 pos, class_2350 out, EnergyBuffer from, int tier, int cap ) {
        // Long math keeps energy * 19 from overflowing int. Example: 1000 stored gives at most 950
        // to send.
        final int send = Math.min( cap, ( int ) ( from.energy * 19L / 20L ) ); // a twentieth is kept back for the loss
        if ( send <= 0 ) return 0;
        final class_2338 there = pos.method_10093( out );
        final class_2350 facing = out.method_10153(); // the face WE are, on the other block
        if ( Voltage.overloads( level, there, facing, tier ) ) {
            // A neighbour is blown only if it has a buffer on that face; otherwise it just gets
            // nothing. Both cases return 0.
            if ( EnergyBuffer.lookup.has( level, there, facing ) ) Voltage.blow( level, there );
            return 0;
        }
        final int sent = EnergyBuffer.pusher.push( level, there, facing, send );
        if ( sent <= 0 ) return 0;
        // The loss is sent / 19 rounded up, e.g. 950 sent draws 950 + 50 = 1000, and 1 sent draws
        // 2. The max keeps energy from going negative.
        from.energy = Math.max( 0, from.energy - sent - ( sent + 18 ) / 19 ); // what was sent plus the loss on it
        method_5431();
        return sent;
    }

    @Override
    protected void loadAdditional( ValueInput input ) {
        super.loadAdditional( input );
        // Saved values above capacity are clamped.
        up.energy = Math.min( up.capacity, input.getIntOr( "up", 0 ) );
        down.energy = Math.min( down.capacity, input.getIntOr( "down", 0 ) );
    }

    @Override
    protected void saveAdditional( ValueOutput output ) {
        super.saveAdditional( output );
        output.putInt( "up", up.energy );
        output.putInt( "down", down.energy );
    }

    // the item keeps the sum of both buffers
    @Override
    protected void method_57567( class_9323.class_9324 components ) {
        super.method_57567( components );
        // The component is written only when the total is above zero.
        if ( up.energy + down.energy > 0 ) components.method_57840( SimpleMachines.ENERGY, up.energy + down.energy );
    }

    @Override
    protected void applyImplicitComponents( DataComponentGetter components ) {
        super.applyImplicitComponents( components );
        final int energy = components.getOrDefault( SimpleMachines.ENERGY, 0 );
        up.energy = Math.min( up.capacity, energy );
        // up fills first and down takes the rest. Example: capacity 10000 each and 15000 stored
        // gives up 10000 and down 5000; anything over both capacities is lost.
        down.energy = Math.min( down.capacity, energy - up.energy );
    }

    @Override
    public void removeComponentsFromTag( ValueOutput output ) { output.discard( "up" ); output.discard( "down" ); }
}

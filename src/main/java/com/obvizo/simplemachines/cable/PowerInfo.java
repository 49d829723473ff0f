package com.obvizo.simplemachines.cable;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.entangled.EntangledRelayBlockEntity;
import com.obvizo.simplemachines.gen.SolarPanelBlockEntity;
import com.obvizo.simplemachines.machine.SourceBlockEntity;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_2248;

import org.jspecify.annotations.Nullable;

/**
 * Per-block energy I/O facts: voltage tiers taken and sent, throughput, use, unit and buffer size.
 *
 * @param accepts  The highest voltage tier this block takes, -1 if it never takes power.
 * @param sends    The voltage tier this block sends at, -1 if it sends none.
 * @param out      Energy sent per tick.
 * @param use      Energy used per tick.
 * @param unit     What one unit of work means for this block.
 * @param capacity The size of the block's energy buffer.
 */
public record PowerInfo( int accepts, int sends, int out, int use, int steelUse, int night, Unit unit, int capacity, boolean chassis ) {

    public enum Unit { NONE, RUNNING, BLOCK, SHEAR, CROP, CHARGE, BURNING, SUN, BLADE, TRANSFORMER, CABLE, WRITE, RELAY, TELEPORT }

    private static Map< class_2248, PowerInfo > table;

    /** The power facts for this block, `null` if unknown. */
    public static @Nullable PowerInfo of( class_2248 block ) {
        // The table is built on first lookup rather than at class load, so it reads the
        // SimpleMachines block fields only after this point is reached.
        if ( table == null ) table = build();
        // Keys are compared by reference, so only the very block instances put in build() are
        // found.
        return table.get( block );
    }

    // the tier a block accepts, or the one it sends if it accepts none
    public static int screenTier( class_2248 block ) {
        PowerInfo info = of( block );
        // Transformers report their lower (input) tier. Generators and panels, which accept -1,
        // report their send tier. Unknown blocks give -1.
        return info == null ? -1 : info.accepts >= 0 ? info.accepts : info.sends;
    }

    // a machine taking LV power and using the same amount either way
    private static PowerInfo user( int use, Unit unit, int capacity ) {
        // Accepts 0 means LV, and sends -1 means it never outputs. steelUse equals use, and
        // chassis is set.
        return new PowerInfo( 0, -1, 0, use, use, 0, unit, capacity, true );
    }

    private static Map< class_2248, PowerInfo > build() {
        final Map< class_2248, PowerInfo > map = new IdentityHashMap<>();
        final Map< Core, class_2248 > m = SimpleMachines.MACHINES;

        map.put( m.get( Core.FURNACE ), user( 20, Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.ROLLING ), user( 20, Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.ALLOY ),   user( 30, Unit.RUNNING, 20000 ) );

        map.put( m.get( Core.CRUSHER ),    user( 20, Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.SAW ),        user( 20, Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.COMPRESSOR ), user( 30, Unit.RUNNING, 20000 ) );

        map.put( m.get( Core.CRAFTER ), user( 20, Unit.RUNNING, 10000 ) );

        // sources
        map.put( m.get( Core.STONE ),  user( SourceBlockEntity.Kind.STONE.perTick,  Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.WATER ),  user( SourceBlockEntity.Kind.WATER.perTick,  Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.HIVE ),   user( SourceBlockEntity.Kind.HIVE.perTick,   Unit.RUNNING, 10000 ) );
        map.put( m.get( Core.SHEARER ),    user( 500, Unit.SHEAR, 20000 ) );
        map.put( m.get( Core.HARVESTER ),  user( 400, Unit.CROP, 20000 ) );
        map.put( m.get( Core.PROGRAMMER ), user( 500, Unit.WRITE, 10000 ) );
        // buffers and tanks
        for ( final Core core : new Core[]{ Core.BUFFER, Core.TANK } )
            map.put( m.get( core ), user( 8, Unit.RUNNING, 20000 ) );
        // entangled relays - one per voltage tier
        for ( int i = 0 ; i < Core.RELAYS.length ; i++ )
            map.put( m.get( Core.RELAYS[ i ] ), new PowerInfo( i, i, Voltage.RATE[ i ], 8, 8, 0, Unit.RELAY, EntangledRelayBlockEntity.CAPACITY[ i ], true ) );
        // teleport pad
        map.put( m.get( Core.PAD ), new PowerInfo( 1, -1, 0, 2000, 20, 0, Unit.TELEPORT, 100000, true ) );
        // charger
        map.put( m.get( Core.CHARGER ), user( 500, Unit.CHARGE, 20000 ) );
        // battery
        map.put( m.get( Core.BATTERY ), new PowerInfo( 0, 0, 1000, 0, 0, 0, Unit.NONE, 500000, true ) );

        // quarry
        map.put( m.get( Core.QUARRY ), new PowerInfo( 1, -1, 0, 8000, 8000, 0, Unit.BLOCK, 200000, true ) );

        // fuel generators - take no power, send at LV
        map.put( m.get( Core.GENERATOR ), new PowerInfo( -1, 0, 200, 40, 60, 0, Unit.BURNING, 40000, true ) );
        map.put( m.get( Core.LAVA ),      new PowerInfo( -1, 0, 400, 80, 120, 0, Unit.BURNING, 80000, true ) );
        // solar panels
        for ( int i = 0 ; i < SimpleMachines.SOLAR_PANELS.size() ; i++ )
            map.put( SimpleMachines.SOLAR_PANELS.get( i ), new PowerInfo( -1, SolarPanelBlockEntity.VOLTAGE[ i ], SolarPanelBlockEntity.OUT[ i ], SolarPanelBlockEntity.DAY[ i ], SolarPanelBlockEntity.DAY[ i ], SolarPanelBlockEntity.NIGHT[ i ], Unit.SUN, SolarPanelBlockEntity.BUFFER[ i ], false ) );
        // wind turbine
        map.put( SimpleMachines.windTurbine, new PowerInfo( -1, 0, 500, 50, 50, 0, Unit.BLADE, 50000, false ) );
        // transformers - take the lower tier, send the higher one
        for ( final class_2248 transformer : new class_2248[]{ SimpleMachines.lvMvTransformer, SimpleMachines.mvHvTransformer } ) {
            // The cast fails if either field holds a block other than a TransformerBlock. high
            // must be at least 1, because rate() reads Voltage.RATE[high - 1].
            final int high = ( ( TransformerBlock ) transformer ).high;
            final int rate = TransformerBlockEntity.rate( high );
            // Example: high 1 gives rate = RATE[0] = 1000, accepts tier 0, sends tier 1 and
            // capacity 10000. That capacity equals the size TransformerBlockEntity gives each of
            // its two buffers.
            map.put( transformer, new PowerInfo( high - 1, high, rate, rate, rate, 0, Unit.TRANSFORMER, rate * 10, false ) );
        }
        // cables - carry their own tier, no own buffer
        for ( final class_2248 cable : SimpleMachines.CABLES ) {
            final int tier = ( ( CableBlock ) cable ).tier;
            // Throughput is the rate of the cable's own tier, e.g. tier 2 gives 64000. Buffer size
            // and use are 0.
            map.put( cable, new PowerInfo( tier, tier, Voltage.RATE[ tier ], 0, 0, 0, Unit.CABLE, 0, false ));
        }
        // drop entries for blocks that are not registered
        map.remove( null );

        // Any machine missing from MACHINES was put under the one null key and is dropped above,
        // so of() returns null for it like any unknown block.
        return map;
    }
}

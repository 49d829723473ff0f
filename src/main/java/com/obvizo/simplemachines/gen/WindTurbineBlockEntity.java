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
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_7225;
import net.minecraft.class_9323;

/**
 * The wind turbine's base. Each tick it derives its output from the blades
 * stacked above it: blade count, hub height, open air around the hub and the
 * weather. Output is buffered (50,000 FE) and pushed out of the top face.
 *
 * <p>Stored energy is carried over to the dropped item as a data component.
 * The blade count is always derived from the world.
 */
public class WindTurbineBlockEntity extends CompatBlockEntity {
/**
 * Unused within this class; the blade count's ceiling is TurbineBladeBlock.MAX, used in count,
 * spare and status.
 */
public static final int MAX = 50;
public static final int CAPACITY = 50_000;
public static final int OUT = 500;

/**
 * Nothing but serverTick fills this buffer, by writing energy.energy directly; the callback marks
 * the block entity dirty.
 */
public final EnergyBuffer energy = new EnergyBuffer(CAPACITY, 0, OUT, this::method_5431);

/** Fraction of open air around the hub; -1 until measured, refreshed every 100 ticks. */
public float openness = -1;

/** Cached blade count; -1 until counted, rechecked every 20 ticks. */
private int blades = -1;

/**
 * Fractional FE carried between ticks, so a rate below 1 still accumulates: at 0.4 FE/t one FE is
 * stored every 2.5 ticks.
 */
private float part;
/**
 * Tick counter that drives the 20-tick recount and the 100-tick re-measure.
 */
private int age;
private float rate;   // last computed production
private float sentRate = -1; // rate the client was last told about
private int sentBlades = -1;

/** Client-side rotor angle and speed. */
public float angle;
public float speed;
public long lastFrame = -1;

public WindTurbineBlockEntity(class_2338 pos, class_2680 state)
{
    super(SimpleMachines.windEntity, pos, state);
}

/** 0 at y=64 and below, rising linearly to 1 at y=160. */
public static float height( class_2338 top )
{
    // The top at y=112 gives (112-64)/96 = 0.5; the result is clamped, so anything above y=160
    // stays at 1.
    return class_3532.method_15363( (top.method_10264() - 64) / 96f, 0, 1 );
}

/** Storms run hot but never double. */
public static float weather( class_1937 level )
{
    // Thunder is checked before rain, so a thunderstorm gets 1.5 rather than 1.25.
    return level.method_8546() ? 1.5f : level.method_8419() ? 1.25f : 1;
}

/** How many of our blades sit contiguously above the base (0-5). */
public static int count( class_1937 level, class_2338 base )
{
    int n = 0;
    while (n < TurbineBladeBlock.MAX)
    {
        class_2680 up = level.method_8320( base.method_10086( n + 1 ) );
        // The blade n+1 above the base must carry STACK n+1; a gap or a misnumbered blade ends the
        // count there.
        if (!up.method_27852( SimpleMachines.turbineBlade ) || up.method_11654( TurbineBladeBlock.STACK ) != n + 1)
            break;
        n++;
    }
    return n;
}

/** Blades stacked past the fifth (0 unless all 5 are in place; at most 64). */
public static int spare( class_1937 level, class_2338 base, int blades )
{
    int spare = 0;

    // Extra blades are counted only once all five are in place, and their STACK value is never
    // checked.
    while (blades == TurbineBladeBlock.MAX && spare < 64
            && level.method_8320( base.method_10086( blades + spare + 1 ) ).method_27852( SimpleMachines.turbineBlade )) {spare++;}

    return spare;
}

/** Fraction of air in the 9x9x9 cube around the hub, skipping the turbine's own column. */
public static float measure( class_1937 level, class_2338 base, int blades )
{
    // With no blades the hub is taken to be the block directly above the base.
    class_2338 hub = base.method_10086( Math.max( 1, blades ) );
    int open = 0, total = 0;
    class_2338.class_2339 p = new class_2338.class_2339();

    for (int dx = -4; dx <= 4; dx++)
    for (int dy = -4; dy <= 4; dy++)
    for (int dz = -4; dz <= 4; dz++)
    {
        p.method_10103( hub.method_10263() + dx, hub.method_10264() + dy, hub.method_10260() + dz );

        // Every cell off the central column counts, so total is at least 720 of the 729. Column
        // cells count only outside base..hub and only if they are not blades.
        if ((dx != 0 || dz != 0) || (p.method_10264() < base.method_10264() || p.method_10264() > hub.method_10264())
                && !level.method_8320( p ).method_27852( SimpleMachines.turbineBlade ))
        {
            total++;

            if (level.method_8320( p ).method_26215())
                open++;
        }
    }

    return (float) open / total;
}

public int blades()
{
    // Hides the -1 "not counted yet" marker.
    return Math.max( 0, blades );
}

/** FE per tick produced at this position. */
public float making( class_1937 level, class_2338 pos )
{
    // Counts and measures lazily, then reuses the cached values until serverTick or status resets
    // them.
    if (blades < 0)
        blades = count( level, pos );

    if (blades == 0)
        return 0;

    if (openness < 0)
        openness = measure( level, pos, blades );

    // Example: 5 blades, top at y=112 (0.5), openness 0.8, rain 1.25 gives 50*5*0.5*0.8*1.25 = 125
    // FE/t.
    return 50f * blades * height( pos.method_10086( blades ) ) * openness * weather( level );
}

/** Last computed production. */
public float rate()
{
    return rate;
}

/** Rotor speed the client eases towards, scaled by production per blade. */
public float targetSpeed()
{
    // 50 FE/t per blade gives 4+14 = 18; the per-blade ratio is capped at 1.5, so the top speed is
    // 25.
    return blades <= 0 || rate <= 0 ? 0 : 4 + 14 * Math.min( 1.5f, rate / blades / 50f );
}

/** The wrench readout. */
public class_2561 status( class_1937 level, class_2338 pos )
{
    // Recounts and re-measures instead of trusting the caches, and overwrites them, so making
    // below uses the fresh values.
    blades = count( level, pos );
    openness = measure( level, pos, blades );
    int spare = spare( level, pos, blades );
    class_2561 report = class_2561.method_43469( "message.simplemachines.wind",
            String.format( "%.1f", making( level, pos ) ), blades, TurbineBladeBlock.MAX,
            Math.round( height( pos.method_10086( Math.max( 1, blades ) ) ) * 100 ),
            Math.round( openness * 100 ), energy.energy, energy.capacity );

    if (blades == 0)
        return class_2561.method_43469( "message.simplemachines.wind_no_blades", energy.energy, energy.capacity );

    return spare == 0 ? report : report.method_27661().method_27693( " " )
            .method_10852( class_2561.method_43469( "message.simplemachines.wind_spare", spare, TurbineBladeBlock.MAX ) );
}

public void serverTick( class_3218 level, class_2338 pos, class_2680 state )
{
    // Only the base (lower) half ticks.
    if (state.method_11654( WindTurbineBlock.HALF ) != class_2756.field_12607)
        return;

    migrate( level, pos );

    // Recount the stack once a second.
    if (age % 20 == 0)
    {
        int now = count( level, pos );
        if (now != blades) {blades = now; openness = -1;} // re-measure only when the stack actually moved
    }

    // The check runs before age++, so at age 0 both the recount and this measure fire. The measure
    // uses a fresh count, not the cached blades.
    if (age++ % 100 == 0)
        openness = measure( level, pos, count( level, pos ) );

    rate = making( level, pos );
    part += rate;

    // The rate is never negative, so the cast floors it: part 2.7 stores 2 and keeps 0.7.
    int whole = (int) part;
    part -= whole;
    // Whatever would overflow the buffer is discarded, not kept in part.
    int add = Math.min( whole, energy.capacity - energy.energy );

    if (add > 0)
    {
        energy.energy += add;
        method_5431(); // mark dirty only when the stored energy changed
    }

    // Resync the client when the rate drifts by more than 0.25 or the blade count changes.
    if (Math.abs( rate - sentRate ) > 0.25f || blades != sentBlades)
    {
        sentRate = rate;
        sentBlades = blades;
        // Flag 3 sends a block update to clients, which then receive the packet built from
        // method_16887.
        level.method_8413( pos, state, state, 3 );
    }

    Generators.pushOut( level, pos, energy, 0, class_2350.field_11036 );
}

/**
 * An upper turbine half sitting on the base is replaced with a first blade.
 */
private void migrate( class_3218 level, class_2338 pos )
{
    class_2680 up = level.method_8320( pos.method_10084() );

    if (up.method_27852( SimpleMachines.windTurbine ) && up.method_11654( WindTurbineBlock.HALF ) == class_2756.field_12609)
    {
        level.method_8652( pos.method_10084(), SimpleMachines.turbineBlade.method_9564()
                .method_11657( TurbineBladeBlock.STACK, 1 ), 3 );
        // The new blade changes the stack, so both caches are reset.
        blades = -1; // the next tick re-counts and re-measures
        openness = -1;
    }
}

@Override public class_2487 method_16887( class_7225.class_7874 registries )
{
    class_2487 tag = super.method_16887( registries );
    // rate and blades let the client drive targetSpeed.
    tag.method_10548( "rate", rate );
    tag.method_10569( "blades", Math.max( 0, blades ) );
    return tag;
}

@Override public class_2596<class_2602> method_38235()
{
    return class_2622.method_38585( this );
}

@Override
protected void loadAdditional( ValueInput tag )
{
    super.loadAdditional( tag );
    // Clamped so that a stored value above capacity cannot overfill the buffer.
    energy.energy = Math.min( energy.capacity, tag.getIntOr( "energy", 0 ) );
    rate = tag.getFloatOr( "rate", 0 );

    // The client cannot count blades itself reliably; it takes the server's count.
    if (field_11863 != null && field_11863.method_8608())
        blades = tag.getIntOr( "blades", 0 );
}

@Override
protected void saveAdditional( ValueOutput tag )
{
    super.saveAdditional( tag );
    tag.putInt( "energy", energy.energy );
    tag.putFloat( "rate", rate );
    // Never written as the -1 marker.
    tag.putInt( "blades", Math.max( 0, blades ) );
}

@Override
protected void method_57567( class_9323.class_9324 components )
{
    super.method_57567( components );
    // An empty turbine drops an item with no ENERGY component.
    if (energy.energy > 0)
        components.method_57840( SimpleMachines.ENERGY, energy.energy );
}

@Override
protected void applyImplicitComponents( DataComponentGetter input )
{
    super.applyImplicitComponents( input );
    energy.energy = Math.min( energy.capacity, input.getOrDefault( SimpleMachines.ENERGY, 0 ) );
}

@Override
public void removeComponentsFromTag( ValueOutput tag )
{
    // Energy travels as the ENERGY component, so the raw key is dropped from the item's saved
    // block-entity data.
    tag.discard( "energy" );
}
}

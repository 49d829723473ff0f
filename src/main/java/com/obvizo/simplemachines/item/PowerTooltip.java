package com.obvizo.simplemachines.item;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.cable.PowerInfo;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.entangled.EntangledPadBlockEntity;
import com.obvizo.simplemachines.machine.PoweredMachineBlock;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

/**
 * The power lines of a machine stack's tooltip: the voltage it accepts, what it
 * uses or makes, what it sends, what it holds - and the charge the stack
 * already carries. Tier and upgrades on the stack scale the figures.
 */
public final class PowerTooltip
{
private PowerTooltip(){}

/** Formats a count with grouping separators, independent of the locale. */
public static String num( int n )
{
	// Locale.ROOT always groups with commas: 50000 shows as "50,000".
	return NumberFormat.getIntegerInstance( Locale.ROOT ).format( n );
}

/** The chunk counter, singular/plural. */
public static class_2561 chunks( int n )
{
	return class_2561.method_43469(
		n == 1 ? "gui.simplemachines.chunk_count_one" : "gui.simplemachines.chunk_count", n );
}

public static class_2561 tier( int t )
{
	// t must be a valid index into Voltage.NAME and Voltage.COLOR.
	return class_2561.method_43470( Voltage.NAME[t] )
		.method_54663( Voltage.COLOR[t] );
}

/** A grey tooltip line under the mod's tooltip key prefix. */
private static class_5250 line( String key, Object... args )
{
	return class_2561.method_43469( "tooltip.simplemachines." + key, args )
		.method_27692( class_124.field_1080 );
}

public static void append( class_1799 stack, class_2248 block, Consumer<class_2561> out )
{
	PowerInfo info = PowerInfo.of( block );

	if (info == null) return;

	if (info.unit() == PowerInfo.Unit.CABLE)
	{
		out.accept( line( "carries", tier( info.accepts() ), num( info.out() ) ) );
		return;
	}

	if (info.unit() == PowerInfo.Unit.TRANSFORMER)
	{
		out.accept( line( "transformer_low", tier( info.accepts() ), num( info.out() ) ) );
		out.accept( line( "transformer_high", tier( info.sends() ) ) );
		energy( stack, info.capacity() * 2, out, line( "transformer_holds", num( info.capacity() ) ) );
		out.accept( line( "transformer_screwdriver", tier( info.sends() ) ) );
		return;
	}

	if (info.unit() == PowerInfo.Unit.RELAY)
	{
		// Capacity scales with the tier stored in the stack's block state.
		Tier stored = stack.method_57825( class_9334.field_49623, class_9275.field_49284 )
			.method_57418( PoweredMachineBlock.TIER );
		// A stack whose state has no tier counts as IRON.
		int cap = info.capacity() * (stored == null ? Tier.IRON : stored).storage;

		out.accept( line( "accepts", tier( info.accepts() ), num( info.out() ) ) );
		out.accept( line( "relay_sends", tier( info.sends() ) ) );
		out.accept( line( "uses_tick", num( info.use() ) ) );
		energy( stack, cap, out, line( "holds", num( cap ) ) );
		return;
	}

	// Chassis machines read their tier, overclockers and energy cells from the stack.
	Tier tier = Tier.IRON;
	int overclock = 0, cells = 0;
	// Non-chassis machines keep IRON, no overclockers and no cells, so their figures are unscaled.
	if (info.chassis())
	{
		Tier stored = stack.method_57825( class_9334.field_49623, class_9275.field_49284 )
			.method_57418( PoweredMachineBlock.TIER );
		if (stored != null) tier = stored;
		List<Upgrade> ups = Upgrade.parse( stack.method_57825(
			SimpleMachines.UPGRADES_FITTED, "" ) );
		overclock = Upgrade.count( ups, Upgrade.OVERCLOCKER );
		cells = Upgrade.count( ups, Upgrade.ENERGY_CELL );
	}

	// Speed in halves: each overclocker adds half the base rate.
	int fast = 2 + overclock;

	// A negative accepts() means the block takes no input, and the line is skipped.
	if (info.accepts() >= 0)
		out.accept( line( "accepts", tier( info.accepts() ), num( Voltage.RATE[info.accepts()] ) ) );

	switch (info.unit())
	{
        case RUNNING -> out.accept( line( "uses_tick", num( info.use() * fast / 2 ) ) );
        case BLOCK -> out.accept( line( "uses_block", num( info.use() ) ) );
        case WRITE -> out.accept( line( "uses_write", num( info.use() ) ) );
        case TELEPORT -> out.accept( line( "uses_teleport", num( info.use() ), num( info.steelUse() ), num( EntangledPadBlockEntity.MAX_COST ) ) );
        case SHEAR -> out.accept( line( "uses_shear", num( info.use() ) ) );
        case CROP -> out.accept( line( "uses_crop", num( info.use() ) ) );
        case CHARGE -> out.accept( line( "charges_items", num( info.use() * tier.storage * fast / 2 ) ) );
		default ->
		{
		}
	}

	if (info.sends() >= 0)
		out.accept( line( "sends", tier( info.sends() ), num( info.chassis() ? info.out() * tier.storage : info.out() ) ) );

	switch (info.unit())
	{
        case BURNING ->
		{
			// IRON uses use(); every other tier uses steelUse().
			int burn = tier == Tier.IRON ? info.use() : info.steelUse();
			out.accept( line( "makes_burning", num( burn * fast / 2 ) ) );
		}
        case SUN ->
		{
			out.accept( info.night() > 0
				? line( "makes_sun_night", num( info.use() ), num( info.night() ) )
				: line( "makes_sun", num( info.use() ) ) );
		}
        case BLADE -> out.accept( line( "makes_blade", num( info.use() ) ) );
		default ->
		{
		}
	}

	// Example: capacity 10,000, storage 2 and 3 cells give 10,000*2*4 = 80,000.
	int cap = info.chassis() ? info.capacity() * tier.storage * (1 + cells) : info.capacity();
	energy( stack, cap, out, line( "holds", num( cap ) ) );
}

/** The stack's stored charge against its capacity, or the given line when empty. */
private static void energy( class_1799 stack, int cap, Consumer<class_2561> out, class_2561 empty )
{
	int stored = stack.method_57825( SimpleMachines.ENERGY, 0 );

	// With no charge stored, the caller's fallback line is shown instead.
	out.accept( stored > 0
		? line( "energy", num( stored ), num( cap ) )
		: empty );
}
}

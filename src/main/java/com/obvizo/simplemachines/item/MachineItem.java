/*
 * Builds the tooltip for a machine's block item from the components the stack carries. It adds the
 * vanilla lines first, then the entangled link and its pad or privacy note. Next come the power
 * lines from PowerTooltip, the quarry drill, tank contents and plain upgrades. When a chunk loader
 * is fitted, it ends with the module line and the loaded area. The block's PowerInfo unit decides
 * which link note is shown.
 */
package com.obvizo.simplemachines.item;

import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.cable.PowerInfo;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.pipe.TankBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;
import com.obvizo.simplemachines.pipe.TankItem;
import com.obvizo.simplemachines.quarry.QuarryDrill;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Block item for machines. The tooltip shows what the stack carries - entangled
 * link, charge, drill, tank contents and fitted upgrades - and the machine's
 * power figures, decoded from the {@link PowerInfo} of {@link #method_7711()}.
 */
public class MachineItem extends class_1747
{
public MachineItem( class_2248 block, class_1792.class_1793 properties )
{
    super( block, properties );
}

@Override
public void method_7851( class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag )
{
    Consumer<class_2561> out = lines::add;
    super.method_7851( stack, context, lines, flag );

	// A stack without the upgrades component parses the empty string. This list feeds both the
	// plain-upgrade line and the chunk-loader lines below.
	List<Upgrade> ups = Upgrade.parse( stack.method_57825(
		SimpleMachines.UPGRADES_FITTED, "" ) );

	EntangledLink link = stack.method_57824(
		SimpleMachines.ENTANGLED_LINK );

	if (link != null)
		link.tooltip( out );

	// The instanceof pattern maps a block with no PowerInfo to NONE, so the unit checks below
	// never see null.
	PowerInfo.Unit flavour = PowerInfo.of( method_7711() ) instanceof PowerInfo info ? info.unit() : PowerInfo.Unit.NONE;

	// Teleport pads always get a line saying whether they lack a code or have a private or public
	// one. Other machines get a note only for a private link, worded for cables on relays and for
	// pipes otherwise.
	if (flavour == PowerInfo.Unit.TELEPORT)
		out.accept( class_2561.method_43471(
			link == null
				? "tooltip.simplemachines.pad_no_code"
				: link.priv()
					? "tooltip.simplemachines.pad_private"
					: "tooltip.simplemachines.pad_public" )
			.method_27692( class_124.field_1080 ) );
	else if (link != null && link.priv())
		out.accept( class_2561.method_43471(
			flavour == PowerInfo.Unit.RELAY
				? "tooltip.simplemachines.entangled_private_cables"
				: "tooltip.simplemachines.entangled_private_pipes" )
			.method_27692( class_124.field_1080 ) );

	PowerTooltip.append( stack, method_7711(), out );
	QuarryDrill.tooltip( stack, out );

	TankContents tank = stack.method_57824(
		SimpleMachines.TANK );
	// An empty or absent tank adds no line. The amount is divided by TankBlockEntity.MB and shown
	// against a fixed 4000.
	if (tank != null && tank.amount() > 0)
		out.accept( class_2561.method_43469( "tooltip.simplemachines.tank",
			TankItem.fluidName( tank.fluid() ),
			tank.amount() / TankBlockEntity.MB,
			4000 )
			.method_27692( class_124.field_1080 ) );

	// Fitted upgrades other than modules.
	List<Upgrade> plain = ups.stream().filter( u -> !u.module ).toList();
	// Modules are filtered out here because the chunk-loader branch lists them separately.
	if (!plain.isEmpty())
		out.accept( class_2561.method_43469( "tooltip.simplemachines.upgrades",
			Upgrade.summary( Upgrade.pack( plain ), false ) )
			.method_27692( class_124.field_1080 ) );

	if (ups.contains( Upgrade.CHUNK_LOADER ))
	{
		// The module line and the loaded area: side length from range upgrades (at most 2).
		out.accept( class_2561.method_43469( "tooltip.simplemachines.modules",
			Upgrade.summary( Upgrade.pack( ups ), false, true ) )
			.method_27692( class_124.field_1078 ) );
		// The loaded area is a square of odd side. With no range upgrades the side is 1, which is
		// one chunk at 1 × DEFAULT_FE_PER_CHUNK. With one range upgrade it is 3, which is nine
		// chunks at 9 × DEFAULT_FE_PER_CHUNK. Range upgrades beyond Upgrade.MAX_RANGE are ignored.
		int side = 2 * Math.min( Upgrade.MAX_RANGE, Upgrade.count( ups, Upgrade.RANGE ) ) + 1;
		out.accept( class_2561.method_43469( "tooltip.simplemachines.loader_area",
			side, side, PowerTooltip.chunks( side * side ), side * side * ServerConfig.DEFAULT_FE_PER_CHUNK )
			.method_27692( class_124.field_1080 ) );
	}
}
}

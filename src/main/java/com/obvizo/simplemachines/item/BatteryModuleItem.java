/*
 * Adds two lines to the battery module's tooltip: the charge read through PoweredToolItem.energy,
 * then a tool part marker line in a darker format.
 */
package com.obvizo.simplemachines.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The Battery Module: a tool part that stores energy, shown in its tooltip.
 */
public class BatteryModuleItem extends class_1792
{
public BatteryModuleItem( class_1792.class_1793 properties ){ super( properties ); }

@Override
public void method_7851( class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag )
{
    Consumer<class_2561> out = lines::add;
	int charge = PoweredToolItem.energy( stack );
	// A charge above PoweredToolItem.CAPACITY is shown as a bare stored amount, because a fraction
	// over capacity would read past full. Otherwise it is shown as charge against capacity, both
	// grouped by PowerTooltip.num.
	out.accept( (
		charge > PoweredToolItem.CAPACITY
			? class_2561.method_43469( "tooltip.simplemachines.stored", PowerTooltip.num( charge ) )
			: class_2561.method_43469( "tooltip.simplemachines.charge", PowerTooltip.num( charge ), PowerTooltip.num( PoweredToolItem.CAPACITY ) )
	).method_27692( class_124.field_1080 ) );
	out.accept( class_2561.method_43471( "tooltip.simplemachines.tool_part" )
		.method_27692( class_124.field_1063 ) );
}
}

package com.obvizo.simplemachines.item;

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
 * A block item whose tooltip shows the power lines (via
 * {@link PowerTooltip#append}) followed by a list of translated hint lines.
 */
public class HintBlockItem extends class_1747
{
private final String[] hints;

public HintBlockItem( class_2248 block, class_1792.class_1793 properties, String... hints )
{
    super( block, properties );
    // The array is kept as passed in; each entry is a translation key.
    this.hints = hints;
}

@Override
public void method_7851( class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag )
{
    Consumer<class_2561> out = lines::add;
	// Order: vanilla lines, then power lines, then the hints in grey.
	super.method_7851( stack, context, lines, flag );
	PowerTooltip.append( stack, method_7711(), out );
	for (String hint : hints)
		out.accept( class_2561.method_43471( hint )
			.method_27692( class_124.field_1080 ) );
}
}

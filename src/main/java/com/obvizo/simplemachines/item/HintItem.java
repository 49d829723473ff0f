/*
 * Builds an item tooltip purely from the translation keys given at construction.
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
 * The plain version: the tooltip is just the hint lines, no power block at all.
 */
public class HintItem extends class_1792
{
private final String[] hints;

public HintItem( class_1792.class_1793 properties, String... hints )
{
    super( properties );
    this.hints = hints;
}

@Override
public void method_7851( class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag )
{
    Consumer<class_2561> out = lines::add;
	// Each hint is a translation key, added as one grey line in array order. An empty array adds
	// nothing, and no super tooltip is added either.
	for (String hint : hints)
		out.accept( class_2561.method_43471( hint )
			.method_27692( class_124.field_1080 ) );
}
}

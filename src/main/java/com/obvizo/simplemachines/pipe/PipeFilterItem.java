/*
 * Shows a stored pipe filter in the item's tooltip, read from the SimpleMachines.FILTER component.
 * A filter that differs from PipeFilter.EMPTY gets a mode and flag line plus one line per sample;
 * otherwise only the generic description line is added.
 */
package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.SimpleMachines;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The pipe filter item; its tooltip shows the stored filter's mode, flags and
 * sample items.
 */
public class PipeFilterItem extends class_1792 {

	public PipeFilterItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines,
			class_1836 flag) {
		Consumer<class_2561> out = lines::add;
		PipeFilter f = stack.method_57824(SimpleMachines.FILTER);
		// Equality compares the flags as well as the slots, so a filter with no samples but deny,
		// tags or data switched on still gets the detailed tooltip, with a header and no sample
		// lines.
		if (f != null && !f.equals(PipeFilter.EMPTY)) {
			// Each flag adds its ", " separator and label only when set; for example, allow with
			// data on gives the allow text, a comma, then the data label.
			out.accept(class_2561.method_43471(f.deny ? "gui.simplemachines.filter_deny"
					: "gui.simplemachines.filter_allow")
					.method_27693(f.tags ? ", " : "").method_10852(f.tags
							? class_2561.method_43471("tooltip.simplemachines.filter_tags") : class_2561.method_43473())
					.method_27693(f.data ? ", " : "").method_10852(f.data
							? class_2561.method_43471("tooltip.simplemachines.filter_data") : class_2561.method_43473())
					.method_27692(class_124.field_1080));
			// Lists the non-empty samples in slot order, each indented by one space.
			for (class_1799 s : f.samples()) {
				out.accept(class_2561.method_43470(" ").method_10852(s.method_7964()).method_27692(class_124.field_1063));
			}
		} else {
			out.accept(class_2561.method_43471("tooltip.simplemachines.pipe_filter").method_27692(class_124.field_1080));
		}
	}
}

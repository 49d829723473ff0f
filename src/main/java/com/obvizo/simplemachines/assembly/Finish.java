package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3542;

/**
 * The wood finish of a machine's panels and worktop; NONE means no panels are fitted.
 */
public enum Finish implements class_3542 {
	NONE("none"),
	OAK("oak"),
	BIRCH("birch");

	private final String name;

	Finish(String name) {
		this.name = name;
	}

	public class_1792 panels() {
		return SimpleMachines.PANELS.get(this);
	}

	/**
	 * Scans in declaration order and returns the finish whose panels item matches; NONE is
	 * returned when nothing matches.
	 */
	public static Finish panelsOf(class_1799 stack) {
		for (Finish f : values()) {
			if (f != NONE && stack.method_31574(f.panels())) {
				return f;
			}
		}
		return NONE;
	}

	@Override
	public String method_15434() {
		return name;
	}
}

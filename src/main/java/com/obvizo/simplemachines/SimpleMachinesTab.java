/*
 * Creative tab that passes its label to CreativeTabs; its one override returns the item form of
 * the copper ore block.
 */
package com.obvizo.simplemachines;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

public class SimpleMachinesTab extends CreativeTabs {

	public SimpleMachinesTab(String label) {
		super(label);
	}
	@Override
	public Item func_78016_d() {
		return Item.func_150898_a(SimpleMachines.oreCopper);
	}

}

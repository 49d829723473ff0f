/*
 * Keeps the state of one chassis block: a worktop id, a list of fitted upgrades, at most one loose
 * upgrade waiting to be fixed, a drill string and an optional entangled link. The worktop, upgrade
 * and loose setters each call method_5431 and then, when field_11863 is set, method_8413 with flag
 * 3. setDrill and setEntangled call only method_5431. loadAdditional and saveAdditional handle all
 * five values. method_16887 writes only worktop, upgrades and loose_upgrade, and method_38235
 * builds its packet from this entity.
 */
package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CompatBlockEntity;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.entangled.EntangledLink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jspecify.annotations.Nullable;

public class ChassisBlockEntity extends CompatBlockEntity implements Worktops.Holder, Upgrade.Holder {
	private String worktop = "";
	private List<Upgrade> upgrades = new ArrayList<>();
	/**
	 * The upgrade waits here until fix() appends it to upgrades; null means nothing is pending.
	 */
	private @Nullable Upgrade loose;

	public ChassisBlockEntity(class_2338 pos, class_2680 state) {
		super(SimpleMachines.chassisEntity, pos, state);
	}

	@Override
	public String worktop() {
		return worktop;
	}

	@Override
	public void setWorktop(String id) {
		worktop = id;
		method_5431();
		if (field_11863 != null) {
			field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
		}
	}

	@Override
	public List<Upgrade> upgrades() {
		return upgrades;
	}
	@Override
	public void setUpgrades(List<Upgrade> list) {
		// Takes a copy, so later edits to the caller's list do not reach this holder. upgrades()
		// still returns the live list.
		upgrades = new ArrayList<>(list);
		changed();
	}
	public @Nullable Upgrade loose() {
		return loose;
	}
	public void setLoose(@Nullable Upgrade upgrade) {
		loose = upgrade;
		changed();
	}

	private String drill = "";
	private @Nullable EntangledLink entangled;
	public String drill() {
		return drill;
	}
	public void setDrill(String data) {
		// A null argument is stored as the empty string, so saveAdditional never writes null under
		// "drill".
		drill = data == null ? "" : data;
		method_5431();
	}
	public @Nullable EntangledLink entangled() {
		return entangled;
	}
	public void setEntangled(@Nullable EntangledLink link) {
		entangled = link;
		method_5431();
	}
	/**
	 * Does nothing when no upgrade is loose. Otherwise it appends the loose upgrade, clears the
	 * slot and sends the same updates as the other setters.
	 */
	public void fix() {
		if (loose == null) {
			return;
		}
		upgrades.add(loose);
		loose = null;
		changed();
	}

	private void changed() {
		method_5431();
		if (field_11863 != null) {
			field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		worktop = input.getStringOr("worktop", "");
		upgrades = Upgrade.parse(input.getStringOr("upgrades", ""));
		loose = Upgrade.byId(input.getStringOr("loose_upgrade", ""));
		drill = input.getStringOr("drill", "");
		entangled = input.read("entangled", EntangledLink.CODEC).orElse(null);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putString("worktop", worktop);
		output.putString("upgrades", Upgrade.join(upgrades));
		// A missing loose upgrade is saved as the empty string, and loadAdditional passes that
		// string back through Upgrade.byId.
		output.putString("loose_upgrade", loose == null ? "" : loose.id);
		output.putString("drill", drill);
		output.storeNullable("entangled", EntangledLink.CODEC, entangled);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		class_2487 tag = new class_2487();
		tag.method_10582("worktop", worktop);
		tag.method_10582("upgrades", Upgrade.join(upgrades));
		tag.method_10582("loose_upgrade", loose == null ? "" : loose.id);
		return tag;
	}

	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}
}

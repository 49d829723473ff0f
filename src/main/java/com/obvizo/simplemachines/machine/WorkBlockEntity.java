package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.assembly.Worktops;
import com.obvizo.simplemachines.compat.mc.CompatContainerBlockEntity;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ItemContainers;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.pipe.Transfer;

import java.util.List;

import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_9323;

import org.jspecify.annotations.Nullable;

/**
 * Generic energy-machine block entity. A subclass supplies only the
 * {@linkplain #work one-cycle method}, the output-slot test, and the insertion
 * rules; the common machinery (energy, overclocking, pushing finished items
 * out, syncing, saving, the energy and mode GUI fields, the ported interface)
 * lives here.
 */
public abstract class WorkBlockEntity extends CompatContainerBlockEntity implements
		class_1278, Ticking, EnergyMachine, Worktops.Holder, Ported, Upgrade.Holder {

	/** Empty the output buffers every this many ticks. */
	public static final int PUSH_INTERVAL = 8;
	/**
	 * Most items moved per enabled side on each push.
	 */
	public static final int PUSH_COUNT = 16;

	/** Per-machine baseline; storage and flow scale with the chosen tier. */
	private final int baseCapacity, baseIn, baseOut;

	/** Every slot this machine exposes, for automation side rules. */
	private final int[] all;
	/**
	 * Not final: loading and the container setter both replace the whole list.
	 */
	protected class_2371<class_1799> items;
	protected final EnergyBuffer energy;
	/**
	 * Exposed to the menu as data fields 0 and 1, which are the only writable ones.
	 */
	protected int progress, total;
	private int outputs;
	private String worktop = "simplemachines:oak_worktop";
	private List<Upgrade> upgrades = List.of();
	/**
	 * After each tick boost is always 0 or 1.
	 */
	private int boost, ticker; // fractional overclock progress / interval gate

	protected WorkBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state,
			int slots, int baseCapacity, int baseIn, int baseOut) {
		super(type, pos, state);
		this.baseCapacity = baseCapacity;
		this.baseIn = baseIn;
		this.baseOut = baseOut;
		this.items = class_2371.method_10213(slots, class_1799.field_8037);
		this.all = new int[slots];
		// Holds 0..slots-1; its length is the slot count, used on load and for the container size.
		for (int i = 0; i < slots; i++) all[i] = i;
		// Starts at base rates; serverTick rescales limits every tick.
		this.energy = new EnergyBuffer(baseCapacity, baseIn, baseOut, this::method_5431);
		this.outputs = defaultOutputs(state);
	}

	// ---- the handful of things a subclass actually defines ----

	/** Whether {@code slot} is an output slot. */
	protected abstract boolean isOutput(int slot);

	/** Whether automation may insert {@code stack} into an input {@code slot}. */
	protected boolean accepts(class_3218 level, int slot, class_1799 stack) { return false; }

	/**
	 * One cycle of work; runs more than once per tick when overclocked.
	 * Energy limits and output pushing are already handled.
	 *
	 * @param tier this machine's tier
	 */
	protected abstract void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier);

	/** The machine mode GUI field; 0 for machines with a single behaviour. */
	protected int mode() { return 0; }

	/** Output-side bitmask a fresh machine starts with; 0 = no side pushed. */
	protected int defaultOutputs(class_2680 state) { return 0; }

	public boolean hasOutputs() {
		for (int i = 0; i < items.size(); i++) if (isOutput(i)) return true;
		return false;
	}

	// ---- capabilities ----

	public boolean energyIn(@Nullable class_2350 side) { return true; }
	public boolean exposed() { return true; }
	public boolean energyOut(@Nullable class_2350 side) { return true; }
	public Layout layout() { return Layout.PROCESS; }

	/**
	 * Falls back to IRON when the block state has no TIER property.
	 */
	public Tier tier() {
		class_2680 state = method_11010();
		return state.method_28498(PoweredMachineBlock.TIER)
				? state.method_11654(PoweredMachineBlock.TIER) : Tier.IRON;
	}

	@Override public EnergyBuffer energy() { return energy; }
	@Override public int outputSides() { return outputs; }

	/**
	 * XOR flips only this side's bit; returns whether that side is now enabled.
	 */
	public boolean toggleOutput(class_2350 side) {
		outputs ^= Ported.bit(side);
		method_5431();
		if (field_11863 instanceof class_3218 server) {
			// Neighbouring transfer caches must drop this position so the new side mask takes
			// effect.
			Transfer.invalidator.invalidate(server, method_11016());
			server.method_8413(method_11016(), method_11010(), method_11010(), 3);
		}
		return (outputs & Ported.bit(side)) != 0;
	}

	// ---- ticking ----

	@Override
	public void serverTick(class_3218 level, class_2338 pos, class_2680 state) {
		Tier tier = state.method_11654(PoweredMachineBlock.TIER);
		int oc = Upgrade.count(upgrades, Upgrade.OVERCLOCKER);
		// Storage and flow scale with tier and fitted energy cells;
		// overclockers raise the accepted input rate.
		energy.capacity = baseCapacity * tier.storage * (1 + Upgrade.count(upgrades, Upgrade.ENERGY_CELL));
		// Multiply before halving so odd counts are not lost: base 100, storage 2, one overclocker
		// gives 100*2*3/2 = 300.
		energy.maxIn = baseIn * tier.storage * (2 + oc) / 2;
		energy.maxOut = baseOut * tier.storage;
		// Capacity may have shrunk since the last tick, so stored energy is clamped.
		if (energy.energy > energy.capacity) energy.energy = energy.capacity;

		// Overclocking: each overclocker adds half an extra work cycle per
		// tick, carrying leftover half-cycles across ticks.
		boost += oc;
		// With one overclocker ticks alternate 1 and 2 runs; with three they alternate 2 and 3.
		int runs = 1 + boost / 2;
		boost %= 2;
		// The loop stops early as soon as method_11015() returns true.
		for (int i = 0; i < runs && !method_11015(); i++) {
			// Later cycles re-read the state, since an earlier cycle may have changed it, as
			// setLit does.
			work(level, pos, i == 0 ? state : method_11010(), tier);
		}
		// The position hash staggers machines so each pushes every 8 ticks, but not all on the
		// same tick.
		if (outputs != 0 && (level.method_8510() + pos.hashCode()) % PUSH_INTERVAL == 0) {
			pushOut(level, pos);
		}
	}

	/** Returns true once every {@code interval} calls. */
	protected boolean due(int interval) {
		// One counter shared by every caller; an interval of 1 or less is due every call.
		if (++ticker < interval) return false;
		ticker = 0;
		return true;
	}

	// ---- Upgrade.Holder ----

	@Override public List<Upgrade> upgrades() { return upgrades; }

	@Override public void setUpgrades(List<Upgrade> list) {
		// Keeps an unmodifiable copy, so later changes to the caller's list have no effect.
		this.upgrades = List.copyOf(list);
		method_5431();
	}

	protected void pushOut(class_3218 level, class_2338 pos) {
		boolean any = false;
		// Skip the neighbour transfers entirely when every output slot is empty.
		for (int i = 0; i < items.size(); i++)
			if (isOutput(i) && !items.get(i).method_7960()) any = true;
		if (!any) return;
		for (class_2350 d : class_2350.values()) {
			if ((outputs & Ported.bit(d)) == 0) continue;
			Transfer.mover.move(level, pos, d, pos.method_10093(d), d.method_10153(),
					PUSH_COUNT, s -> true, s -> {});
		}
	}

	// ---- output-slot helpers for subclasses ----

	protected boolean fits(int slot, class_1799 stack) {
		// Checks this one slot only, and the whole stack must fit.
		class_1799 out = items.get(slot);
		return out.method_7960() || (class_1799.method_31577(out, stack)
				&& out.method_7947() + stack.method_7947() <= out.method_7914());
	}

	/** Merge onto matching outputs, then fill an empty slot; returns what did not fit. */
	protected class_1799 store(class_1799 stack) {
		// First top up matching stacks, so an empty slot is used only for the remainder.
		for (int i = 0; i < items.size() && !stack.method_7960(); i++) {
			if (!isOutput(i)) continue;
			class_1799 out = items.get(i);
			if (!out.method_7960() && class_1799.method_31577(out, stack)) {
				int n = Math.min(stack.method_7947(), out.method_7914() - out.method_7947());
				out.method_7933(n);
				stack.method_7934(n);
			}
		}
		for (int i = 0; i < items.size() && !stack.method_7960(); i++) {
			if (isOutput(i) && items.get(i).method_7960()) {
				// The slot gets a copy, then the caller's stack is emptied so the two never share
				// an object.
				items.set(i, stack.method_7972());
				stack.method_7939(0);
			}
		}
		// Marks changed even when nothing was stored; the argument itself is mutated and returned.
		method_5431();
		return stack;
	}

	protected boolean hasRoom() {
		for (int i = 0; i < items.size(); i++)
			if (isOutput(i) && items.get(i).method_7947() < items.get(i).method_7914()) return true;
		return false;
	}

	/** Update the lit state only when it actually changes. */
	protected void setLit(class_3218 level, class_2338 pos, class_2680 state, boolean lit) {
		// Skips the block update when the lit value is unchanged.
		if (state.method_11654(MachineBlock.LIT) != lit) {
			level.method_8652(pos, state.method_11657(MachineBlock.LIT, lit), 3);
		}
	}

	// ---- inventory: output slots accept no insertion ----

	@Override public boolean method_5437(int slot, class_1799 stack) {
		if (isOutput(slot)) return false;
		// Without a server level any non-output slot accepts; on the server the default accepts()
		// refuses all.
		return !(field_11863 instanceof class_3218 server) || accepts(server, slot, stack);
	}
	/**
	 * Every side sees every slot; insert and extract checks do the filtering.
	 */
	@Override public int[] method_5494(class_2350 side) { return all; }
	@Override public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
		return method_5437(slot, stack);
	}
	@Override public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Extraction is allowed from output slots only, on any side.
		return isOutput(slot);
	}
	@Override protected class_2371<class_1799> method_11282() { return items; }
	@Override protected void method_11281(class_2371<class_1799> value) { this.items = value; }

	// ---- persistence ----

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Rebuilt so slots missing from the saved data come back empty.
		this.items = class_2371.method_10213(all.length, class_1799.field_8037);
		ItemContainers.loadAllItems(input, items);
		this.progress = input.getIntOr("progress", 0);
		this.total = input.getIntOr("total", 0);
		// Negative saved energy becomes 0; capacity is enforced on the next tick.
		this.energy.energy = Math.max(0, input.getIntOr("energy", 0));
		this.worktop = input.getStringOr("worktop", "simplemachines:oak_worktop");
		this.outputs = input.getIntOr("outputs", defaultOutputs(method_11010()));
		this.upgrades = Upgrade.parse(input.getStringOr("upgrades", ""));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ItemContainers.saveAllItems(output, items);
		output.putInt("progress", progress);
		output.putInt("total", total);
		output.putInt("energy", energy.energy);
		output.putString("worktop", worktop);
		output.putInt("outputs", outputs);
		output.putString("upgrades", Upgrade.join(upgrades));
	}

	// ---- item components ----

	@Override
	protected void method_57567(class_9323.class_9324 components) {
		super.method_57567(components);
		// Energy and upgrades are written only when present; worktop always.
		if (energy.energy > 0) components.method_57840(SimpleMachines.ENERGY, energy.energy);
		components.method_57840(SimpleMachines.WORKTOP, worktop);
		if (!upgrades.isEmpty()) components.method_57840(SimpleMachines.UPGRADES_FITTED, Upgrade.join(upgrades));
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter components) {
		super.applyImplicitComponents(components);
		this.energy.energy = components.getOrDefault(SimpleMachines.ENERGY, 0);
		this.worktop = components.getOrDefault(SimpleMachines.WORKTOP, "simplemachines:oak_worktop");
		this.upgrades = Upgrade.parse(components.getOrDefault(SimpleMachines.UPGRADES_FITTED, ""));
	}

	@Override
	public void removeComponentsFromTag(ValueOutput output) {
		// These travel as item components, so they are dropped from the item's saved data.
		output.discard("energy");
		output.discard("worktop");
		output.discard("upgrades");
	}

	// ---- Worktops.Holder ----

	@Override public String worktop() { return worktop; }

	@Override
	public void setWorktop(String id) {
		this.worktop = id;
		method_5431();
		if (field_11863 != null) field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
	}

	// ---- networking ----

	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		class_2487 tag = new class_2487();
		tag.method_10582("worktop", worktop);
		tag.method_10569("outputs", outputs);
		return tag;
	}

	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	/** Status-bar fields: progress, total, energy (split), capacity, mode, upgrades/tier. */
	protected final class_3913 data = new class_3913() {
		@Override
		public int method_17390(int id) {
			return switch (id) {
				case 0 -> progress;
				case 1 -> total;
				// Menu fields carry only 16 bits, so energy is split: 70000 sends 4464 and 1.
				case 2 -> energy.energy & 0xFFFF;
				case 3 -> energy.energy >>> 16;
				// In thousands, truncated: 12500 sends 12.
				case 4 -> energy.capacity / 1000;
				case 5 -> mode();
				case 6 -> Upgrade.pack(upgrades) | EnergyMenu.packTier(method_11010().method_26204());
				default -> 0;
			};
		}

		@Override
		public void method_17391(int id, int value) {
			switch (id) {
				case 0 -> progress = value;
				case 1 -> total = value;
				default -> {}
			}
		}

		// Fields 0 to 6, matching the switch above.
		@Override public int method_17389() { return EnergyMenu.DATA_COUNT; }
	};

	@Override
	protected class_1703 method_5465(int id, class_1661 inventory) {
		// Layout picks both the menu type and its slot arrangement.
		return new PoweredMenu(SimpleMachines.menuFor(layout()), id, inventory, this, data, layout());
	}

	@Override public int method_5439() { return all.length; }
}

package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.compat.mc.CompatMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3917;

/**
 * Menu for powered machines: machine slots from a {@link Layout},
 * the player inventory, and seven synced data values.
 */
public class PoweredMenu extends CompatMenu {
  public final Layout layout;
  private final class_1263 container;
  private final class_3913 data;

  public PoweredMenu(
      class_3917<?> type, int id, class_1661 inventory, class_1263 container, class_3913 data,
      Layout layout) {
    super(type, id);
    this.layout = layout;
    this.container = container;
    this.data = data;

    method_17359(container, layout.slots().length);
    // The accessors below read indices 0 to 6 of these seven values.
    method_17361(data, EnergyMenu.DATA_COUNT);
    for (int i = 0; i < layout.slots().length; i++) {
      method_7621(new class_1735(container, i, layout.slots()[i][0], layout.slots()[i][1]) {
        @Override
        public boolean method_7680(class_1799 stack) {
          // Each slot defers to the container's rule for its own index, so manual placement and
          // shift-click follow the same check.
          return field_7871.method_5437(method_34266(), stack);
        }
      });
    }
    // Player slots follow the machine slots, so indices from the container size up are the 36
    // player slots the shift-click code assumes.
    addStandardInventorySlots(inventory, 8, 84);

    method_17360(data);
  }

  public boolean method_7597(class_1657 player) {
    return container.method_5443(player);
  }

  public class_1799 method_7601(class_1657 player, int index) {
    class_1735 slot = field_7761.get(index);
    if (!slot.method_7681()) return class_1799.field_8037;

    int invStart = container.method_5439();
    class_1799 stack = slot.method_7677();
    class_1799 before = stack.method_7972();
    if (index < invStart) {
      if (!method_7616(stack, invStart, invStart + 36, true)) return class_1799.field_8037;
    } else {
      boolean moved = false;
      // Player items go only to machine slots that accept them, one slot at a time, until the
      // stack runs out.
      for (int i = 0; i < invStart && !stack.method_7960(); i++) {
        if (field_7761.get(i).method_7680(stack)
            && method_7616(stack, i, i + 1, false)) moved = true;
      }
      if (!moved) return class_1799.field_8037;
    }

    if (stack.method_7960()) {
      slot.method_53512(class_1799.field_8037);
    } else {
      slot.method_7668();
    }
    // An unchanged count means nothing moved, and returning empty stops further moves.
    if (stack.method_7947() == before.method_7947()) return class_1799.field_8037;
    slot.method_7667(player, stack);
    return before;
  }

  // ---- data slot accessors (wide counters read as lo/hi shorts) ----

  /** Stored energy, read back from synced slots 2–3. */
  public int energy() {
    // Each half carries 16 bits; low 0x86A0 and high 0x0001 give 100,000.
    return (data.method_17390(2) & 0xFFFF) | ((data.method_17390(3) & 0xFFFF) << 16);
  }

  /** Installed upgrade count, from the low byte of synced slot 6. */
  public int upgrades() {
    return data.method_17390(6) & 0xFF;
  }

  /** Voltage tier level, from synced slot 6. */
  public int voltage() {
    return EnergyMenu.voltage(data.method_17390(6));
  }

  /** Bit 0x400 of synced slot 6: the machine only sends energy. */
  public boolean sendsOnly() {
    return (data.method_17390(6) & 0x400) != 0;
  }

  /** Buffer capacity, synced in thousands in slot 4. */
  public int capacity() {
    // A zero reads as 1,000, so energyFraction never divides by zero.
    return Math.max(1, data.method_17390(4)) * 1000;
  }

  /** Energy as a 0..1 fraction, for the bar. */
  public float energyFraction() {
    return class_3532.method_15363((float) energy() / capacity(), 0f, 1f);
  }

  /** Progress as a 0..1 fraction, for the arrow. */
  public float progress() {
    int progress = data.method_17390(0);
    int total = data.method_17390(1);
    // A zero total would divide by zero, and zero progress shows an empty arrow.
    if (total == 0 || progress == 0) return 0f;
    return class_3532.method_15363((float) progress / total, 0f, 1f);
  }

  /** A synced data slot's raw value, by index. */
  public int value(int id) {
    return data.method_17390(id);
  }
}

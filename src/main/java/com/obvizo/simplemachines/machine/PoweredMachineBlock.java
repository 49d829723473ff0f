/*
 * Base block for energy machines that adds tier and panel finish to the block state and derives an
 * analogue output from the block entity's energy buffer; subclasses name their Core.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Finish;
import com.obvizo.simplemachines.assembly.Tier;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_4970;

/**
 * Base block for machines that run on stored energy, with tier and
 * panel finish as block state properties.
 */
public abstract class PoweredMachineBlock extends MachineBlock {
  public static final class_2754<Tier> TIER = class_2754.method_11850("tier", Tier.class);
  /**
   * Every Finish except NONE is an allowed value, so NONE never appears in a block state.
   */
  public static final class_2754<Finish> PANEL =
      class_2754.method_11848("panel", Finish.class, finish -> finish != Finish.NONE);

  protected PoweredMachineBlock(class_4970.class_2251 properties) {
    super(properties);
  }

  public abstract Core core();

  // Analogue signal, scaled from the stored energy.
  @Override
  protected int method_9572(class_2680 state, class_1937 level, class_2338 pos) {
    if (!(level.method_8321(pos) instanceof EnergyMachine machine)) return 0;
    EnergyBuffer energy = machine.energy();
    if (energy.energy <= 0 || energy.capacity <= 0) return 0;
    // Any stored energy gives at least 1 and a full buffer gives 15; e.g. 5,000 of 10,000 is 1 +
    // 14*5000/10000 = 8. The long product keeps large buffers from overflowing int.
    return 1 + (int) (14L * energy.energy / energy.capacity);
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    super.method_9515(builder);
    builder.method_11667(TIER, PANEL);
  }
}

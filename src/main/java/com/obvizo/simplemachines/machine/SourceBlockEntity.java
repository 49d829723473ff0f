/*
 * Produces fixed items by Kind with no recipes. Each tick work asks ready whether the kind's
 * inputs, neighbouring fluids and free slots allow a cycle. If so and perTick energy is stored, it
 * spends that energy and advances progress toward the tier-scaled time, calling make when it is
 * reached. Losing readiness resets progress, while a short buffer only pauses it.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3486;
import net.minecraft.class_3610;

/**
 * Fixed-output producers that need no recipes, only a {@link Kind}.
 * Stored energy is spent on every working tick.
 */
public class SourceBlockEntity extends WorkBlockEntity {
  public static final int CAPACITY = 10_000;
  public static final int MAX_IN = 200;

  /**
   * size goes to the super constructor and matches the slots each kind uses (1, 2, 3). time is the
   * base cycle length in ticks before tier scaling. perTick is energy per working tick, so before
   * scaling a STONE cycle costs 20*10 = 200 and a HIVE cycle 400*20 = 8,000.
   */
  public enum Kind {
    STONE(Core.STONE, 1, 20, 10),
    WATER(Core.WATER, 2, 40, 10),
    HIVE(Core.HIVE, 3, 400, 20);

    final Core core;
    final int size;
    final int time;
    public final int perTick;

    Kind(Core core, int size, int time, int perTick) {
      this.core = core;
      this.size = size;
      this.time = time;
      this.perTick = perTick;
    }
  }

  private final Kind kind;

  public SourceBlockEntity(class_2338 pos, class_2680 state, Kind kind) {
    super(SimpleMachines.MACHINE_ENTITIES.get(kind.core), pos, state,
        kind.size, CAPACITY, MAX_IN, 0);
    this.kind = kind;
  }

  @Override protected boolean isOutput(int slot) {
    return switch (kind) {
      case STONE -> true;
      // WATER takes input in slot 0 and outputs in slot 1; HIVE outputs in slots 1 and 2.
      case WATER -> slot == 1;
      case HIVE -> slot > 0;
    };
  }

  @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
    return switch (kind) {
      case STONE -> false;  // fed from the level, not through slots
      case WATER -> stack.method_31574(class_1802.field_8550);
      case HIVE -> stack.method_31574(class_1802.field_8469);
    };
  }

  // Never sends energy out.
  @Override public boolean energyOut(class_2350 side) { return false; }

  @Override public Layout layout() {
    return switch (kind) {
      case STONE -> Layout.STONE;
      case WATER -> Layout.PROCESS;
      case HIVE -> Layout.HIVE;
    };
  }

  /**
   * Counts the six neighbours whose fluid has the tag chosen by lava, optionally only source
   * blocks, giving 0 to 6.
   */
  private int around(class_3218 level, class_2338 pos, boolean lava, boolean sourceOnly) {
    int count = 0;
    for (class_2350 dir : class_2350.values()) {
      class_3610 fluid = level.method_8316(pos.method_10093(dir));
      if (fluid.method_15767(lava ? class_3486.field_15518 : class_3486.field_15517)
          && (!sourceOnly || fluid.method_15771())) count++;
    }
    return count;
  }

  private boolean ready(class_3218 level, class_2338 pos) {
    return switch (kind) {
      case STONE -> around(level, pos, false, false) > 0 && around(level, pos, true, false) > 0
          && fits(0, new class_1799(class_1802.field_20412));
      // Two adjacent sources are required, and slot 1 must be empty, so each cycle fills it with a
      // single item.
      case WATER -> around(level, pos, false, true) >= 2
          && items.get(0).method_31574(class_1802.field_8550) && items.get(1).method_7960();
      // HIVE needs only room in slot 1; the slot 0 input is optional and is used by make.
      case HIVE -> fits(1, new class_1799(class_1802.field_20414));
    };
  }

  private void make(class_3218 level) {
    switch (kind) {
      case STONE -> store(new class_1799(class_1802.field_20412));
      case WATER -> {
        items.get(0).method_7934(1);
        items.set(1, new class_1799(class_1802.field_8705));
      }
      case HIVE -> {
        var comb = items.get(1);
        // An empty slot gets a fresh one-item stack instead of being grown.
        if (comb.method_7960()) items.set(1, new class_1799(class_1802.field_20414));
        else comb.method_7933(1);
        // Also converts one input item per cycle while slot 2 has room.
        if (items.get(0).method_31574(class_1802.field_8469)
            && fits(2, new class_1799(class_1802.field_20417))) {
          items.get(0).method_7934(1);
          var honey = items.get(2);
          if (honey.method_7960()) items.set(2, new class_1799(class_1802.field_20417));
          else honey.method_7933(1);
        }
      }
    }
  }

  @Override
  protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
    boolean working = false;
    if (ready(level, pos)) {
      // total is recomputed on every ready tick, so a tier change takes effect mid-cycle.
      total = tier.time(kind.time);
      if (energy.energy >= kind.perTick) {
        energy.energy -= kind.perTick;
        working = true;
        if (++progress >= total) {
          progress = 0;
          make(level);
        }
        method_5431();
      }
    } else if (progress != 0) {
      progress = 0;
      method_5431();
    }
    setLit(level, pos, state, working);
  }

  protected class_2561 method_17823() {
    return class_2561.method_43471("container.simplemachines." + kind.core.block);
  }
}

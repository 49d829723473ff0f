/*
 * Every tick counts a cooldown down and shows it as lit progress. When the tier-scaled interval is
 * due, at least PER_SHEAR energy is stored and there is room, it shears the first shearable living
 * mob in its area. It moves only the items that shearing dropped into its inventory, then charges
 * 500 energy and restarts a 20-tick cooldown.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5147;

/**
 * Shears shearable mobs in its area and collects the drops into its
 * inventory. Each shearing costs energy, so it waits when the buffer
 * runs low.
 */
public class ShearerBlockEntity extends AreaBlockEntity {
  public static final int CAPACITY = 20_000;
  public static final int MAX_IN = 200;
  public static final int PER_SHEAR = 500;
  public static final int INTERVAL = 40;

  public ShearerBlockEntity(class_2338 pos, class_2680 state) {
    super(SimpleMachines.MACHINE_ENTITIES.get(Core.SHEARER), pos, state,
        CAPACITY, MAX_IN);
  }

  @Override
  protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
    if (progress > 0) progress--; // the cooldown shows as cooking progress
    setLit(level, pos, state, progress > 0);

    if (!due(tier.time(INTERVAL)) || energy.energy < PER_SHEAR || !hasRoom()) return;

    class_238 box = area(state, tier, 3);
    // Only mobs that can be sheared right now and are alive are matched.
    List<class_1308> mobs = level.method_8390(class_1308.class, box,
        mob -> mob instanceof class_5147 shearable
            && shearable.method_27072() && mob.method_5805());
    if (mobs.isEmpty()) return;

    // Only one mob is sheared per cycle.
    class_1308 mob = mobs.get(0);
    // Remember the item entities already nearby so only the new drops are collected.
    class_238 around = mob.method_5829().method_1014(1.5);
    Set<UUID> before = new HashSet<>();
    for (class_1542 item : level.method_18467(class_1542.class, around)) {
      before.add(item.method_5667());
    }
    ((class_5147) mob).method_6636(class_3419.field_15245);
    for (class_1542 item : level.method_18467(class_1542.class, around)) {
      if (before.contains(item.method_5667()) || !item.method_5805()) continue;
      // The stack is copied into the inventory and the item entity is removed from the level.
      keep(level, item.method_6983().method_7972());
      item.method_31472();
    }

    // Energy is charged once a mob is sheared, even if no drop was caught.
    energy.energy -= PER_SHEAR;
    total = 20;
    progress = 20;
    method_5431();
  }

  protected class_2561 method_17823() {
    return class_2561.method_43471("container.simplemachines.shearer");
  }
}

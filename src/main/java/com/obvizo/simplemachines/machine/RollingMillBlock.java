/*
 * Block for the rolling mill: ties Core.ROLLING, the registered rolling mill entity type and a
 * codec built from the constructor, and creates a fresh RollingMillBlockEntity for each placed
 * block.
 */
package com.obvizo.simplemachines.machine;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * The rolling mill block, backed by a {@link RollingMillBlockEntity}.
 */
public class RollingMillBlock extends PoweredMachineBlock {
  /**
   * The codec rebuilds the block from its properties through the one-argument constructor.
   */
  public static final MapCodec<RollingMillBlock> CODEC = method_54094(RollingMillBlock::new);

  public RollingMillBlock(class_4970.class_2251 properties) {
    super(properties);
  }

  protected MapCodec<RollingMillBlock> method_53969() {
    return CODEC;
  }

  @Override
  public Core core() {
    return Core.ROLLING;
  }

  @Override
  protected class_2591<RollingMillBlockEntity> entityType() {
    return SimpleMachines.rollingMillEntity;
  }

  /**
   * The entity's constructor supplies the same rollingMillEntity type that entityType returns.
   */
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new RollingMillBlockEntity(pos, state);
  }

  // No random display ticks.
  @Override
  public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
  }
}

package com.obvizo.simplemachines.machine;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Server-side tick hook for machine block entities.
 */
public interface Ticking {
  /**
   * This takes the server level, so client-only work does not belong here.
   */
  void serverTick(class_3218 level, class_2338 pos, class_2680 state);
}

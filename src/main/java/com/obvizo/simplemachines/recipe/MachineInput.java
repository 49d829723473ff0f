/*
 * Wraps an ordered list of stacks as machine input, where slot i is items.get(i) and the size is
 * the list size.
 */
package com.obvizo.simplemachines.recipe;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_9695;

public record MachineInput(List<class_1799> items) implements class_9695 {

  @Override
  public class_1799 method_59984(int index) {
    return items.get(index);
  }

  @Override
  public int method_59983() {
    return items.size();
  }
}

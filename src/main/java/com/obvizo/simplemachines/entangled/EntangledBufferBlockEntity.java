package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;

import net.minecraft.class_1264;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/** Entangled buffer: a 27-slot device whose slots are its linked channel's while it has one. */
public class EntangledBufferBlockEntity extends EntangledDeviceBlockEntity {
  public EntangledBufferBlockEntity(class_2338 pos, class_2680 state) {
    // The channel name must match the backpack's "buffer" channel for the two to share slots.
    super(SimpleMachines.MACHINE_ENTITIES.get(Core.BUFFER), pos, state, EntangledData.SLOTS, EntangledData.BUFFER);
  }

  // The link's channel while there is one, else the block's own slots.
  @Override protected class_2371<class_1799> method_11282() { var c = channel(); return c == null ? items : c.items; }
  /**
   * Nothing is copied in; the list above is read live.
   */
  @Override protected void method_11281(class_2371<class_1799> list) { /* the held stacks are read live */ }

  /** Without a channel, a stack placed here is dropped on top of the block instead. */
  @Override public void method_5447(int slot, class_1799 stack) {
    // Only on the server, for a non-empty stack while unlinked. On the client, or when empty, the
    // stack goes to the block's own slots.
    if (!stack.method_7960() && field_11863 instanceof class_3218 sw && channel() == null) spill(sw, field_11867, stack);
    else super.method_5447(slot, stack);
  }

  /** Moves stacks left in the block's own slots into the channel, dropping what does not fit. */
  @Override
  protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
    // The base work runs first; the moving below only needs a channel.
    super.work(level, pos, state, tier);
    var c = channel();
    if (c == null) return; // no channel to move into
    boolean moved = false;
    // Strays are stacks left in the block's own slots from before the link had a channel.
    for (int i = 0; i < items.size(); i++) {
      class_1799 stray = items.get(i);
      if (stray.method_7960()) continue;
      // The slot is cleared before merging, so a stack is never both kept and dropped.
      items.set(i, class_1799.field_8037);
      moved = true;
      // A backpack is never merged; it is dropped whole.
      class_1799 left = EntangledBackpackItem.fitsBuffer(stray) ? merge(c.items, stray) : stray;
      if (!left.method_7960()) spill(level, pos, left); // no room left, so the rest falls
    }
    if (moved) method_5431();
  }

  /** Adds a stack into the slots (topping up same-kind partials, then empty slots); returns the
      leftover. */
  private static class_1799 merge(class_2371<class_1799> into, class_1799 stack) {
    for (class_1799 s : into) {
      if (stack.method_7960()) break;
      // Only partial stacks that match the incoming stack are topped up.
      if (s.method_7960() || !class_1799.method_31577(s, stack)) continue;
      // A slot holding 40 of 64 takes 24 of an incoming 30, leaving 6.
      int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
      if (move > 0) { s.method_7933(move); stack.method_7934(move); }
    }
    for (int i = 0; i < into.size() && !stack.method_7960(); i++)
      if (into.get(i).method_7960()) { into.set(i, stack.method_7972()); stack.method_7939(0); }
    return stack;
  }

  private static void spill(class_3218 level, class_2338 pos, class_1799 stack) {
    // Dropped centred on the block and one block above it.
    class_1264.method_5449(level, pos.method_10263() + 0.5D, pos.method_10264() + 1D, pos.method_10260() + 0.5D, stack);
  }

  // Insertion only while online and never a backpack; extraction also needs an exposed side.
  @Override protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
    return online && EntangledBackpackItem.fitsBuffer(stack);
  }
  @Override public boolean method_5493(int slot, class_1799 stack, class_2350 side) { return online && exposed(); }

  @Override // drops the chunk loader and the block's own slots on removal
  public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
    dropLoader();
    // Only the block's own slots drop; the channel's stacks stay with the channel.
    if (field_11863 != null) class_1264.method_17349(field_11863, pos, items);
  }

  protected class_2561 method_17823() { return class_2561.method_43471("container.simplemachines.entangled_buffer"); }
  @Override protected class_1703 method_5465(int id, class_1661 inv) {
    return new EntangledBufferMenu(id, inv, this, menuData);
  }
}

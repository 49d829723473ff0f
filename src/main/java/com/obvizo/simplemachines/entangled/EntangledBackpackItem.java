/*
 * A chest-worn item that stores energy and, when opened by sneak-use or by the open request,
 * spends a fixed charge to show a menu over its link's shared buffer channel. The open path
 * refuses a missing link, another owner's private code or too little charge, then deducts the
 * cost. It then wraps the channel's live item list in a view that only stays usable while the same
 * stack sits in the slot it was opened from. A read-only data record feeds the menu the backpack's
 * energy and the link's slot codes, and the tooltip reports link, charge and cost.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_5151;
import net.minecraft.class_6880;
import net.minecraft.class_747;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Entangled backpack: a portable view of an entangled buffer channel, worn in the chest slot. */
public class EntangledBackpackItem extends class_1792 implements class_5151 {
  /**
   * Reports the same chest slot that openWorn reads, so an equipped backpack is the one the key
   * request finds.
   */
  public class_1304 method_7685() { return class_1304.field_6174; }
  public class_6880<class_3414> method_31570() { return class_3417.field_14581; }

  /**
   * With an open costing 1000 of a 50,000 capacity, a full charge gives 50 opens.
   */
  public static final int CAPACITY = 50_000;
  public static final int PER_OPEN = 1000;

  public static final String OPEN_KEY = "key.simplemachines.open_backpack";
  public static final class_2960 OPEN_ID = SimpleMachines.id("open_backpack");

  /** Asks the server to open the worn backpack. */
  public record OpenPayload() implements class_8710 {
    public static final OpenPayload INSTANCE = new OpenPayload();
    public static final class_8710.class_9154<OpenPayload> TYPE = new class_8710.class_9154<>(OPEN_ID);
    /**
     * The payload carries no fields, so the codec always decodes to the single shared instance.
     */
    public static final class_9139<class_9129, OpenPayload> CODEC = class_9139.method_56431(INSTANCE);
    @Override public class_8710.class_9154<OpenPayload> method_56479() { return TYPE; }
  }

  public EntangledBackpackItem(class_1792.class_1793 settings) { super(settings); }

  /** Backpacks cannot be stored inside a buffer. */
  public static boolean fitsBuffer(class_1799 s) { return !(s.method_7909() instanceof EntangledBackpackItem); }

  /** Stored energy, clamped to the backpack's capacity. */
  public static int energy(class_1799 s) {
    // A missing component reads as 0, and a stored value above the cap, such as 60,000, reads as
    // 50,000.
    return class_3532.method_15340(s.method_57825(SimpleMachines.ENERGY, 0), 0, CAPACITY);
  }

  /** Sneak-use opens the buffer; plain use equips the backpack. */
  @Override public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
    // Only the server-side player runs the open; other sides return the first result form without
    // touching the stack.
    if (player.method_21823()) {
      class_1799 held = player.method_5998(hand);
      if (player instanceof class_3222 sp)
        return open(sp, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171)
          ? class_1271.method_22427(held) : class_1271.method_22431(held);
      return class_1271.method_22427(held);
    }
    return method_48576(this, level, player, hand);
  }

  /** Opens the backpack worn in the chest slot, or tells the player none is worn. */
  public static void openWorn(class_3222 player) {
    if (player.method_6118(class_1304.field_6174).method_7909() instanceof EntangledBackpackItem)
      open(player, class_1304.field_6174);
    else Players.overlay(player,
      class_2561.method_43471("message.simplemachines.backpack_not_worn").method_27692(class_124.field_1061));
  }

  /**
   * The slot passed in is the one the view later re-checks, so hand use maps the hand to its
   * equipment slot.
   */
  private static boolean open(class_3222 player, class_1304 from) {
    class_1799 stack = player.method_6118(from);
    // Refused while a buffer menu is already open, so no charge is taken for a second one.
    if (player.field_7512 instanceof EntangledBufferMenu) return false;

    // Refused without a code, with someone else's private code, or without the charge for an open.
    EntangledLink link = stack.method_57824(SimpleMachines.ENTANGLED_LINK);
    // The link check comes first so the later checks can rely on a non-null link; the charge check
    // comes last.
    String refused = link == null ? "backpack_no_code"
      : !EntangledLink.allows(link, player) ? "entangled_not_owner"
      : energy(stack) < PER_OPEN ? "backpack_no_power" : null;
    if (refused != null) {
      Players.overlay(player, class_2561.method_43469("message.simplemachines." + refused,
        PowerTooltip.num(PER_OPEN), PowerTooltip.num(energy(stack))).method_27692(class_124.field_1061));
      return false;
    }
    // Charged before the menu opens: 1500 stored becomes 500, and the next open is then refused.
    stack.method_57379(SimpleMachines.ENERGY, energy(stack) - PER_OPEN);

    EntangledData data = EntangledData.get(player.method_37908().method_8503());
    // The view holds the channel's own list, so changes show in every device and backpack linked
    // to that channel.
    var backing = data.channel(EntangledData.BUFFER, link).items;
    View view = new View(data, backing, stack, from);
    // The inventory slot the backpack sits in when held; -1 when worn.
    int slot = from == class_1304.field_6173 ? player.method_31548().field_7545
      : from == class_1304.field_6171 ? 40 : -1;
    player.method_17355(new class_747(
      (id, inv, p) -> new EntangledBufferMenu(id, inv, view, new Data(stack, link), slot),
      class_2561.method_43471("container.simplemachines.entangled_backpack")));
    // Passing no player plays the sound to everyone nearby, the opener included.
    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14952, class_3419.field_15248, 0.5F, 1.2F);
    return true;
  }

  @Override public boolean method_31567(class_1799 s) { return true; }
  /**
   * The bar is 13 × energy / capacity, rounded: 25,000 gives 6.5, which rounds to 7.
   */
  @Override public int method_31569(class_1799 s) { return Math.round(13F * energy(s) / CAPACITY); }
  /**
   * Blue while at least one open's charge remains, red below it.
   */
  @Override public int method_31571(class_1799 s) { return energy(s) >= PER_OPEN ? 0x4FB8F0 : 0xC0392B; }

  /** The buffer view over the linked channel's slots, usable while the backpack stays in its slot. */
  private record View(EntangledData data, class_2371<class_1799> items, class_1799 backpack, class_1304 from) implements class_1263 {
    public int method_5439() { return items.size(); }
    public boolean method_5442() { for (class_1799 s : items) if (!s.method_7960()) return false; return true; }
    public class_1799 method_5438(int slot) { return items.get(slot); }
    /**
     * The channel is only marked changed when something was actually taken.
     */
    public class_1799 method_5434(int slot, int amount) {
      class_1799 stack = class_1262.method_5430(items, slot, amount);
      if (!stack.method_7960()) method_5431();
      return stack;
    }
    public class_1799 method_5441(int slot)              { return class_1262.method_5428(items, slot); }
    /**
     * Writes straight into the shared channel list, then marks the saved data changed.
     */
    public void method_5447(int slot, class_1799 stack) {
      items.set(slot, stack);
      stack.method_58408(method_58350(stack));
      method_5431();
    }
    /**
     * The same rule as the buffer block, so a backpack can never be put inside a buffer.
     */
    public boolean method_5437(int slot, class_1799 stack) { return EntangledBackpackItem.fitsBuffer(stack); }
    /**
     * Changes are recorded on the whole entangled saved data, which is what persists the channel.
     */
    public void method_5431() { data.method_80(); }
    // The slot constraint keeps the view dead if the backpack leaves its slot.
    public boolean method_5443(class_1657 player) { return player.method_6118(from) == backpack && !backpack.method_7960(); }
    /**
     * Clearing empties the channel's list itself, for every holder of that channel.
     */
    public void method_5448() { items.clear(); }
  }

  /** Menu data for the backpack: its energy and the link's slot codes. */
  private record Data(class_1799 backpack, EntangledLink link) implements class_3913 {
    /**
     * The count is the device menu's, so the shared menu reads the same index layout.
     */
    public int method_17389() { return EntangledDeviceBlockEntity.DATA_COUNT; }
    public int method_17390(int id) { return switch (id) {
      case 0 -> 0;
      case 1 -> 0;
      // At full charge 50,000 is 0xC350, so the low half is 0xC350 and the high half is 0.
      case 2 -> energy(backpack) & 0xFFFF; // energy split into low and high halves
      case 3 -> energy(backpack) >>> 16;
      case 4 -> 50;
      case 5, 6 -> 0;
      // Indices from 7 onward are the link's slot codes, with index 7 being code 0.
      default -> EntangledDeviceMenu.encode(id - 7, link, true, 0, 0);
    }; }
    /**
     * Writes from the menu are ignored, so the client cannot change these values.
     */
    public void method_17391(int id, int v) {}
  }

  @Override
  public void method_7851(class_1799 s, class_1792.class_9635 ctx, List<class_2561> out, class_1836 type) {
    Consumer<class_2561> lines = out::add;
    // With no link, a blank notice takes the place of the code lines.
    EntangledLink link = s.method_57824(SimpleMachines.ENTANGLED_LINK);
    if (link != null) link.tooltip(lines); // the code gates every use of the buffer
    else lines.accept(class_2561.method_43471("tooltip.simplemachines.backpack_blank").method_27692(class_124.field_1080));
    lines.accept(class_2561.method_43469("tooltip.simplemachines.charge", PowerTooltip.num(energy(s)), PowerTooltip.num(CAPACITY)).method_27692(class_124.field_1080));
    lines.accept(class_2561.method_43469("tooltip.simplemachines.charges_at", PowerTooltip.tier(Voltage.LV), PowerTooltip.num(500)).method_27692(class_124.field_1080));
    lines.accept(class_2561.method_43469("tooltip.simplemachines.uses_open", PowerTooltip.num(PER_OPEN)).method_27692(class_124.field_1080));
    lines.accept(class_2561.method_43471("tooltip.simplemachines.backpack").method_27692(class_124.field_1063));
    lines.accept(class_2561.method_43469("tooltip.simplemachines.backpack_worn", class_2561.method_43472(OPEN_KEY)).method_27692(class_124.field_1063));
  }
}

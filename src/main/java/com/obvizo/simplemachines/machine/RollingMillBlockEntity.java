package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.recipe.RollingRecipe;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

/**
 * Rolling mill: runs rolling recipes of the selected mode (rods,
 * casings or sheets). Right-click toggles between rods and casings.
 * While locked it takes nothing in and stays idle until sheet mode is
 * left and both slots are empty.
 */
public class RollingMillBlockEntity extends PoweredBlockEntity {
  public static final int CAPACITY = 10_000;
  public static final int PER_TICK = 20;
  public static final int MAX_IN = 200;
  // Recipe modes, saved as "roll_mode".
  public static final int RODS = 0, CASINGS = 1, SHEETS = 2;
  // Flag bit added to mode() while locked.
  public static final int LOCKED = 4;

  private int mode = RODS;
  private boolean locked;

  public RollingMillBlockEntity(class_2338 pos, class_2680 state) {
    super(SimpleMachines.rollingMillEntity, pos, state, CAPACITY, MAX_IN, PER_TICK);
  }

  /**
   * LOCKED sits above the mode values 0 to 2, so a locked mill in sheet mode reports 2 | 4 = 6.
   */
  @Override protected int mode() { return mode | (locked ? LOCKED : 0); }

  public void toggleMode() {
    // Sheet mode also goes to rods, and the lock is left as it is.
    mode = mode == RODS ? CASINGS : RODS;
    forget();
    method_5431();
  }

  public boolean locked() { return locked; }

  private String recipeMode() {
    // Any value other than casings or sheets maps to rods.
    return mode == CASINGS ? RollingRecipe.CASINGS : mode == SHEETS ? RollingRecipe.SHEETS : RollingRecipe.RODS;
  }

  @Override
  protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
    if (locked) {
      // Stay idle while in sheet mode or while either slot still holds items.
      if (mode == SHEETS || !items.get(0).method_7960()
          || !items.get(1).method_7960()) {
        setLit(level, pos, state, false);
        return;
      }
      // The lock clears only once sheet mode is left and both slots are empty, and the change is
      // saved.
      locked = false;
      method_5431();
    }
    super.work(level, pos, state, tier);
  }

  @Override
  protected PoweredBlockEntity.@Nullable Job find(class_3218 level, class_1799 input) {
    for (var holder : level.method_8433().method_8126()) {
      if (!(holder.comp_1933() instanceof RollingRecipe recipe)) continue;
      // The mode string must equal the recipe's mode exactly.
      if (!recipe.mode().equals(recipeMode())
          || !recipe.input().ingredient().method_8093(input)) continue;
      return new Job(recipe.result().create(), recipe.input().count(), recipe.cookTime());
    }
    return null;
  }

  @Override
  protected boolean accepts(class_3218 level, class_1799 stack) {
    if (locked) return false; // nothing goes in while locked
    for (var holder : level.method_8433().method_8126()) {
      // Items of any rolling mode are taken in, and find then applies the current mode.
      if (holder.comp_1933() instanceof RollingRecipe recipe
          && recipe.usesItem(stack)) return true;
    }
    return false;
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    super.loadAdditional(input);
    // Older saves stored sheet mode as a boolean.
    boolean legacy = input.getBooleanOr("sheets", false);
    // A saved roll_mode overrides the legacy flag, which only sets the default.
    mode = input.getIntOr("roll_mode", legacy ? SHEETS : RODS);
    if (mode < RODS || mode > SHEETS) mode = RODS; // out-of-range values fall back to rods
    locked = input.getBooleanOr("locked", mode == SHEETS); // saves without the flag lock in sheet mode
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
    super.saveAdditional(output);
    // The legacy sheets key is never written, so later loads go by roll_mode.
    output.putInt("roll_mode", mode);
    output.putBoolean("locked", locked);
  }

  protected class_2561 method_17823() {
    return class_2561.method_43471("container.simplemachines.rolling_mill");
  }

  @Override
  protected class_1703 method_5465(int id, class_1661 inventory) {
    return new EnergyMenu(SimpleMachines.ROLLING_MILL_MENU, id, inventory, this, data);
  }
}

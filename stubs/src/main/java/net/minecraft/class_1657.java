package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657): a living entity with a game profile,
 * an inventory whose selected slot is the main hand, abilities, and the menu it has open.
 * Stand-in extras: {@code messages} keeps every message sent to the player (chat and action bar),
 * {@code unlockedRecipes} the recipe ids put into its recipe book, and {@code spectator} a spectator flag.
 */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    /** playerScreenHandler: the menu over the player's own inventory, open when no other is. */
    public final class_1703 field_7498;
    /** currentScreenHandler */
    public class_1703 field_7512;
    /** Stand-in extra: every message sent to this player, in order. */
    public final List<class_2561> messages = new ArrayList<>();
    /** Stand-in extra: ids of the recipes unlocked for this player. */
    public final Set<class_2960> unlockedRecipes = new LinkedHashSet<>();
    /** Stand-in extra: spectator mode. */
    public boolean spectator;
    private int nextSyncId;

    protected class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(world);
        this.profile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        this.field_7498 = new PlayerMenu(inventory);
        this.field_7512 = field_7498;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** isCreative */
    public boolean method_7337() {
        return abilities.field_7477;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    /** canModifyBlocks */
    public boolean method_7294() {
        return abilities.field_7476;
    }

    /** shouldCancelInteraction: sneaking skips the block's own use. */
    public boolean method_21823() {
        return method_5715();
    }

    /** getBlockBreakingSpeed: the main hand item's mining speed for the state, a fifth of it off the ground. */
    public float method_7351(class_2680 state) {
        class_1799 tool = method_6047();
        float speed = tool.method_7909().method_58404(tool, state);
        return method_24828() ? speed : speed / 5.0F;
    }

    /** canHarvest: the block needs no tool, or the main hand item is correct for its drops. */
    public boolean method_7305(class_2680 state) {
        class_1799 tool = method_6047();
        return !state.method_29291() || tool.method_7909().method_58405(tool, state);
    }

    /** getBlockInteractionRange: 4.5 blocks, 5 in creative. */
    public double method_55754() {
        return method_7337() ? 5.0 : 4.5;
    }

    /** attack(target): a living target is hit with the main hand item, whose postHit then runs. */
    public void method_7324(class_1297 target) {
        class_1799 stack = method_6047();
        if (target instanceof class_1309 living && !stack.method_7960()) stack.method_7909().method_7873(stack, living, this);
    }

    // ---- equipment maps onto the inventory ----

    @Override
    public class_1799 method_6118(class_1304 slot) {
        if (slot == class_1304.field_6173) return inventory.method_7391();
        if (slot == class_1304.field_6171) return inventory.field_7544.get(0);
        if (slot.isArmorSlot()) return inventory.field_7548.get(slot.method_5927());
        return class_1799.field_8037;
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.field_7545, stack);
        else if (slot == class_1304.field_6171) inventory.field_7544.set(0, stack);
        else if (slot.isArmorSlot()) inventory.field_7548.set(slot.method_5927(), stack);
    }

    // ---- messages ----

    /** sendMessage(message, overlay): overlay true means the action bar. Kept in {@code messages}. */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    /** dropItem(stack, retainOwnership): throws the stack from the player's eyes. */
    public @Nullable class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        method_37908().method_8649(item);
        return item;
    }

    // ---- recipes ----

    /** unlockRecipes: adds the entries' ids to the recipe book; returns how many were new. */
    public int method_7254(Collection<class_8786<?>> recipes) {
        int added = 0;
        for (class_8786<?> r : recipes) if (unlockedRecipes.add(r.comp_1932())) added++;
        return added;
    }

    // ---- menus ----

    /**
     * openHandledScreen: closes the open menu, asks the factory for a new one under the next sync id and keeps it
     * as the current menu. Empty when there is no factory or it made no menu.
     */
    public OptionalInt method_17355(@Nullable class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 menu = factory.createMenu(nextSyncId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        return OptionalInt.of(nextSyncId);
    }

    /** closeHandledScreen */
    public void method_7346() {
        field_7512.method_7595(this);
        field_7498.method_7595(this);
        field_7512 = field_7498;
    }

    /** tick: ticks the items in the inventory, then closes the open menu once it is no longer usable. */
    @Override
    public void method_5773() {
        super.method_5773();
        inventory.method_7381();
        if (field_7512 != field_7498 && !field_7512.method_7597(this)) method_7346();
    }

    /** The player's own menu: 36 inventory slots then armor and off hand (no crafting grid here). */
    private static final class PlayerMenu extends class_1703 {
        PlayerMenu(class_1661 inventory) {
            super(null, 0);
            for (int i = 0; i < 36; i++) method_7621(new class_1735(inventory, i, 0, 0));
            for (int i = 36; i < 41; i++) method_7621(new class_1735(inventory, i, 0, 0));
        }

        @Override
        public boolean method_7597(class_1657 player) {
            return true;
        }

        @Override
        public class_1799 method_7601(class_1657 player, int index) {
            class_1735 slot = field_7761.get(index);
            if (!slot.method_7681()) return class_1799.field_8037;
            class_1799 stack = slot.method_7677();
            class_1799 before = stack.method_7972();
            boolean moved = index < 9 ? method_7616(stack, 9, 36, false) : index < 36 ? method_7616(stack, 0, 9, false)
                    : method_7616(stack, 0, 36, false);
            if (!moved) return class_1799.field_8037;
            if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
            else slot.method_7668();
            return before;
        }
    }
}

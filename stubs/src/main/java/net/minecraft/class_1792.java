package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.item.v1.FabricItem;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Item (intermediary class_1792): an item kind with default components
 * (from its Settings) and the default behaviour the mod's items override: use, useOnBlock, tooltip,
 * item bar, mining speed and drops from the TOOL component, post-mine/hit hooks.
 */
public class class_1792 implements class_1935, FabricItem {
    /** Block → its block item (filled by the class_1747 constructor); read by Block.asItem. */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    /** BASE_ATTACK_SPEED_MODIFIER_ID. */
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");
    /** BASE_ATTACK_DAMAGE_MODIFIER_ID. */
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    public static final int DEFAULT_MAX_COUNT = 64;

    private final class_9323 components;
    private final @Nullable class_1792 recipeRemainder;

    public class_1792(class_1793 settings) {
        this.components = settings.components.method_57838();
        this.recipeRemainder = settings.recipeRemainder;
    }

    /** asItem. */
    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getComponents: the default components of stacks of this item. */
    public class_9323 method_57347() {
        return components;
    }

    /** use: passes with the held stack. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock: passes. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** appendTooltip: nothing by default. */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    /** isItemBarVisible: while damaged. */
    public boolean method_31567(class_1799 stack) {
        return stack.method_57825(class_9334.DAMAGE, 0) > 0;
    }

    /** getItemBarStep: 0..13 of durability left. */
    public int method_31569(class_1799 stack) {
        int max = stack.method_57825(class_9334.MAX_DAMAGE, 0);
        if (max <= 0) return 13;
        int damage = stack.method_57825(class_9334.DAMAGE, 0);
        return class_3532.method_15340(Math.round(13.0f - damage * 13.0f / max), 0, 13);
    }

    /** getItemBarColor: green to red with wear. */
    public int method_31571(class_1799 stack) {
        int max = stack.method_57825(class_9334.MAX_DAMAGE, 0);
        float f = max <= 0 ? 1.0f : Math.max(0.0f, (max - (float) stack.method_57825(class_9334.DAMAGE, 0)) / max);
        return class_3532.method_15369(f / 3.0f, 1.0f, 1.0f);
    }

    /** getMiningSpeed: the TOOL component's speed for the state, else 1. */
    public float method_58404(class_1799 stack, class_2680 state) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        return tool != null ? tool.method_58425(state) : 1.0f;
    }

    /** isCorrectForDrops: the TOOL component's drop rule for the state, else false. */
    public boolean method_58405(class_1799 stack, class_2680 state) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        return tool != null && tool.method_58424(state);
    }

    /** postMine: a tool takes its per-block wear for blocks that are not instantly broken; true when it is a tool. */
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        if (tool == null) return false;
        if (!world.method_8608() && state.method_26214(world, pos) != 0.0f && tool.comp_2500() > 0)
            stack.damage(tool.comp_2500(), miner);
        return true;
    }

    /** postHit: false by default. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    /** inventoryTick: nothing by default. */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** getEnchantability. */
    public int method_7837() {
        return 0;
    }

    /** isEnchantable: single damageable items. */
    public boolean method_7870(class_1799 stack) {
        return stack.method_7914() == 1 && stack.method_57826(class_9334.MAX_DAMAGE);
    }

    /** hasRecipeRemainder. */
    public boolean method_7857() {
        return recipeRemainder != null;
    }

    /** getRecipeRemainder (null when none). */
    public @Nullable class_1792 method_7858() {
        return recipeRemainder;
    }

    /** getTranslationKey: "item.<namespace>.<path>". */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getName(stack). */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7876());
    }

    /** hasGlint: by the glint override component. */
    public boolean method_7886(class_1799 stack) {
        return Boolean.TRUE.equals(stack.method_57824(class_9334.ENCHANTMENT_GLINT_OVERRIDE));
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id != null ? id.toString() : super.toString();
    }

    /** Settings: the item's default components and recipe remainder. */
    public static class class_1793 {
        final class_9323.class_9324 components = class_9323.method_57827().method_57840(class_9334.MAX_STACK_SIZE, DEFAULT_MAX_COUNT);
        @Nullable class_1792 recipeRemainder;

        public class_1793() {
        }

        /** maxCount. */
        public class_1793 method_7889(int maxCount) {
            return method_57349(class_9334.MAX_STACK_SIZE, maxCount);
        }

        /** maxDamage: also sets the stack size to 1 and damage to 0. */
        public class_1793 method_7895(int maxDamage) {
            method_57349(class_9334.MAX_DAMAGE, maxDamage);
            method_57349(class_9334.MAX_STACK_SIZE, 1);
            return method_57349(class_9334.DAMAGE, 0);
        }

        /** component(type, value). */
        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.method_57840(type, value);
            return this;
        }

        /** attributeModifiers. */
        public class_1793 method_57348(class_9285 modifiers) {
            return method_57349(class_9334.ATTRIBUTE_MODIFIERS, modifiers);
        }

        /** Plain: recipeRemainder (e.g. a bucket for a lava bucket). */
        public class_1793 recipeRemainder(class_1792 item) {
            this.recipeRemainder = item;
            return this;
        }
    }

    /** TooltipContext: what a tooltip may consult (nothing here beyond an optional world). */
    public interface class_9635 {
        /** DEFAULT: no world. */
        class_9635 field_51353 = () -> null;

        /** Stand-in extra (create(world)): the context of a world. */
        static class_9635 create(@Nullable class_1937 world) {
            return () -> world;
        }

        /** Stand-in extra: the world, or null. */
        @Nullable class_1937 world();
    }
}

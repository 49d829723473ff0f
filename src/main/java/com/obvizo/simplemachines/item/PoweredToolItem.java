package com.obvizo.simplemachines.item;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.cable.Voltage;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.class_9424;

/**
 * A tool that runs on stored charge instead of durability.
 *
 * <p>Charge rides on the stack in the {@link SimpleMachines#ENERGY} component. Without enough charge
 * for a block it digs at hand speed and drops nothing; the frame, tip and fitted upgrades decide how
 * fast it digs and how much each block costs.
 */
public class PoweredToolItem extends class_1792 {
    /** Base charge capacity, before energy cell upgrades. */
    public static final int CAPACITY = 50 * 1000;

    /** Charge rate. */
    public static final int RATE = 1000;

    /** Charge spent per block broken. */
    public static final int PER_BLOCK = 50;

    /** Charge spent per mob struck. */
    public static final int PER_HIT = 50;

    /**
     * Dig speed on blocks in the mineable tags, before the frame, upgrade and hard-block factors
     * are applied.
     */
    public static final float SPEED = 8.5f;

    public final class_3414 sound;

    /**
     * Caps upgradeBonus. Two overclockers alone already reach it (2 × 0.5 = 1.0), so further
     * upgrades add no speed.
     */
    public static final float MAX_UPGRADE_BONUS = 1.0f;

    public PoweredToolItem(
            class_1792.class_1793 properties,
            class_3414 sound,
            List<class_6862<class_2248>> mineable,
            float damage,
            float attackSpeed) {
        super(tool(properties, mineable, damage, attackSpeed));
        this.sound = sound;
    }

    /**
     * The tool component layered over {@code base}: drops denied on one vanilla tag, faster digging
     * on {@code mineable}, and the attack modifiers.
     */
    private static class_1792.class_1793 tool(
            class_1792.class_1793 base,
            List<class_6862<class_2248>> mineable,
            float damage,
            float attackSpeed) {
        var rules = new ArrayList<class_9424.class_9425>();
        // The drop-denying rule goes in first, so it takes precedence over the speed rules for
        // blocks that are in both tags.
        rules.add(class_9424.class_9425.method_58427(class_3481.field_49925));
        for (var block : mineable) {
            rules.add(class_9424.class_9425.method_58428(block, SPEED));
        }
        // Unstackable. The default speed of 1.0 applies to blocks no rule matches. A per-block
        // wear of 0 leaves charge, not durability, as the only cost.
        return base.method_7889(1)
                .method_57349(class_9334.field_50077, new class_9424(rules, 1.0f, 0))
                .method_57348(class_9285.method_57480()
                        // The player's own base of 1 makes up the rest of the damage.
                        .method_57487(
                                class_5134.field_23721,
                                new class_1322(
                                        field_8006, damage - 1.0f, class_1322.class_1323.field_6328),
                                class_9274.field_49217)
                        .method_57487(
                                class_5134.field_23723,
                                new class_1322(
                                        field_8001, attackSpeed, class_1322.class_1323.field_6328),
                                class_9274.field_49217)
                        .method_57486());
    }

    /** The stored charge, or 0 for a stack that was never charged. */
    public static int energy(class_1799 stack) {
        // A missing component reads as 0, so a drained stack and a never-charged stack behave the
        // same.
        return stack.method_57825(SimpleMachines.ENERGY, 0);
    }

    /** Whether this tool has a steel frame. */
    public static boolean steel(class_1799 stack) {
        // A stack with no frame component counts as not steel.
        return "steel".equals(stack.method_57824(SimpleMachines.TOOL_FRAME));
    }

    public static List<Upgrade> upgrades(class_1799 stack) {
        // A stack with no upgrades component parses from the empty string.
        return Upgrade.parse(stack.method_57825(SimpleMachines.UPGRADES_FITTED, ""));
    }

    public static int capacity(class_1799 stack) {
        // Each energy cell adds one full base capacity, so two cells give 50,000 × 3 = 150,000.
        return CAPACITY * (1 + Upgrade.count(upgrades(stack), Upgrade.ENERGY_CELL));
    }

    public static int perBlock(class_1799 stack) {
        // Each overclocker adds half the base cost: none gives 50, one gives 50 × 3 / 2 = 75, and
        // three give 125. The product is always even, so the division is exact.
        return PER_BLOCK * (2 + Upgrade.count(upgrades(stack), Upgrade.OVERCLOCKER)) / 2;
    }

    /** Whether this tool has a diamond tip. */
    public static boolean diamond(class_1799 stack) {
        return "diamond".equals(stack.method_57824(SimpleMachines.TOOL_TIP));
    }

    public static float upgradeBonus(class_1799 stack) {
        var installed = upgrades(stack);
        // Overclockers add 0.5 and cells add 0.15 each. One overclocker and two cells give 0.8;
        // two overclockers hit the 1.0 cap.
        return Math.min(
                MAX_UPGRADE_BONUS,
                0.5f * Upgrade.count(installed, Upgrade.OVERCLOCKER)
                        + 0.15f * Upgrade.count(installed, Upgrade.ENERGY_CELL));
    }

    public static float speedFactor(class_1799 stack) {
        // With a steel frame and a full bonus the factor is 1.25 × 2.0 = 2.5.
        return (steel(stack) ? 1.25f : 1.0f) * (1.0f + upgradeBonus(stack));
    }

    public static boolean hard(class_2680 state) {
        return state.method_26164(class_3481.field_49927);
    }

    /**
     * Whether this tool will not dig a block it would otherwise dig faster than a hand: with a diamond
     * tip those in {@code field_49925}, otherwise the hard ones.
     */
    public boolean refuses(class_1799 stack, class_2680 state) {
        // Uses the superclass speed to avoid recursing into the override, which itself calls
        // refuses. Blocks the tool does not speed up are never refused.
        if (super.method_58404(stack, state) <= 1.0f) {
            return false;
        }
        return diamond(stack) ? state.method_26164(class_3481.field_49925) : hard(state);
    }

    /** A fully charged stack of {@code item}. */
    public static class_1799 charged(class_1792 item) {
        var stack = new class_1799(item);
        // Filled to the base CAPACITY rather than capacity(stack). A new stack has no upgrades, so
        // the two agree.
        stack.method_57379(SimpleMachines.ENERGY, CAPACITY);
        return stack;
    }

    /** Whether there is enough charge for one more block. */
    public static boolean powered(class_1799 stack) {
        // The threshold is perBlock, which rises with overclockers, so a stack can hold charge and
        // still be unpowered.
        return energy(stack) >= perBlock(stack);
    }

    private static void use(class_1799 stack, int amount) {
        // Clamped at 0. An empty stack loses the component instead of storing 0, which energy()
        // reads back as 0 anyway.
        int left = Math.max(0, energy(stack) - amount);
        if (left > 0) {
            stack.method_57379(SimpleMachines.ENERGY, left);
        } else {
            stack.method_57381(SimpleMachines.ENERGY);
        }
    }

    /**
     * Unpowered: hand speed. Refused blocks: no progress at all. Otherwise the tool's speed scaled by
     * frame and upgrades, and slowed on hard blocks without a steel frame.
     */
    @Override
    public float method_58404(class_1799 stack, class_2680 state) {
        // Unpowered comes first, so even refused blocks dig at hand speed when there is no charge.
        if (!powered(stack)) {
            return 1.0f;
        }
        if (refuses(stack, state)) {
            return 0.0f;
        }
        var speed = super.method_58404(stack, state);
        if (speed <= 1.0f) {
            return speed;
        }
        // An iron frame with no upgrades on a hard block gives 8.5 × 0.4 = 3.4. A steel frame with
        // a full bonus gives 8.5 × 2.5 = 21.25.
        return speed * speedFactor(stack) * (hard(state) && !steel(stack) ? HARD_IRON_FACTOR : 1.0f);
    }

    public static final float HARD_IRON_FACTOR = 0.4f;

    // Only a change of item replays the equip animation or resets block breaking; charge changes do not.
    public boolean shouldCauseReequipAnimation(class_1799 from, class_1799 to, boolean slotChanged) {
        return slotChanged || !from.method_31574(to.method_7909());
    }

    public boolean shouldCauseBlockBreakReset(class_1799 from, class_1799 to) {
        return !from.method_31574(to.method_7909());
    }

    // Charge changes never replay the update animation.
    @Override
    public boolean allowComponentsUpdateAnimation(
            class_1657 player, class_1268 hand, class_1799 from, class_1799 to) {
        return false;
    }

    /**
     * The same rule as shouldCauseBlockBreakReset, inverted: spending charge mid-dig must not
     * restart the break.
     */
    @Override
    public boolean allowContinuingBlockBreaking(class_1657 player, class_1799 from, class_1799 to) {
        return from.method_31574(to.method_7909());
    }

    /** Drops only while powered and on blocks this tool does not refuse. */
    @Override
    public boolean method_58405(class_1799 stack, class_2680 state) {
        // Unpowered or refused blocks drop nothing, even where the tool component would allow
        // drops.
        return powered(stack) && !refuses(stack, state) && super.method_58405(stack, state);
    }

    @Override
    public boolean method_7879(
            class_1799 stack, class_1937 level, class_2680 state, class_2338 pos, class_1309 miner) {
        // Only real digging on the server costs charge.
        if (!level.method_8608() && state.method_26214(level, pos) != 0.0f && powered(stack)) {
            // Blocks the tool only digs at hand speed cost no charge.
            if (super.method_58404(stack, state) > 1.0f) {
                use(stack, perBlock(stack));
                // Sneaking breaks only the one log.
                if (fells(stack, state)
                        && miner instanceof class_1657 player
                        && !player.method_5715()
                        && level instanceof class_3218 serverLevel) {
                    // The whole tree is collected before any of it is broken.
                    for (var log : TreeFeller.logs(serverLevel, pos, state)) {
                        // Checked before each log, so felling stops once less than one block's
                        // charge remains.
                        if (!powered(stack)) {
                            break;
                        }
                        // Each log is broken as the player and charged as it goes: a tree too big
                        // for the charge is only partly felled.
                        if (serverLevel.method_8651(log, true, player)) {
                            // Only logs that actually broke are charged.
                            use(stack, perBlock(stack));
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * While selected in a server player's main hand, sends the tool's sparks to other players every
     * other tick.
     */
    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 holder, int slot, boolean selected) {
        if (!selected
                || !(level instanceof class_3218 server)
                || !(holder instanceof class_3222 player)
                || player.method_6047() != stack
                || level.method_8510() % 2 != 0) {
            return;
        }
        ToolSparks.broadcast(this, stack, server, player);
    }

    /** Only a saw with a steel frame and a diamond tip fells whole trees from a log. */
    public static boolean fells(class_1799 stack, class_2680 state) {
        return stack.method_31574(SimpleMachines.TOOLS.get(1))
                && steel(stack)
                && diamond(stack)
                && state.method_26164(class_3481.field_15475);
    }

    /** Each hit costs charge, but never blocks the hit. */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 victim, class_1309 attacker) {
        // Unlike digging, a hit is charged even when unpowered. use clamps at 0, so a drained tool
        // still strikes.
        use(stack, PER_HIT);
        return true;
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    @Override
    public int method_7837() {
        return 10;
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        return true;
    }

    @Override
    public int method_31569(class_1799 stack) {
        // Thirteen steps: 25,000 of 50,000 gives round(6.5) = 7. The clamp keeps charge above
        // capacity, such as after cells are removed, at 13.
        return class_3532.method_15340(Math.round(13.0f * energy(stack) / (float) capacity(stack)), 0, 13);
    }

    @Override
    public int method_31571(class_1799 stack) {
        // The colour follows powered(), so it turns red once charge drops below one block's cost,
        // not only at zero.
        return powered(stack) ? 0x4FB8F0 : 0xC0392B;
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1792.class_9635 context,
            List<class_2561> lines,
            class_1836 flag) {
        Consumer<class_2561> tip = lines::add;
        // Locale.ROOT groups digits the same everywhere, so 50000 shows as 50,000.
        var number = NumberFormat.getIntegerInstance(Locale.ROOT);
        tip.accept(class_2561.method_43469(
                        "tooltip.simplemachines.charge",
                        number.format(energy(stack)),
                        number.format(capacity(stack)))
                .method_27692(class_124.field_1080));
        // Where this item charges and how fast.
        tip.accept(class_2561.method_43469(
                        "tooltip.simplemachines.charges_at",
                        PowerTooltip.tier(Voltage.LV),
                        number.format(RATE / 2))
                .method_27692(class_124.field_1080));
        tip.accept(class_2561.method_43469(
                        "tooltip.simplemachines.uses_block", number.format(perBlock(stack)))
                .method_27692(class_124.field_1080));
        tip.accept(class_2561.method_43471(
                        steel(stack)
                                ? "tooltip.simplemachines.steel_frame"
                                : "tooltip.simplemachines.iron_frame")
                .method_27692(class_124.field_1080));
        boolean blade = stack.method_31574(SimpleMachines.TOOLS.get(1));
        tip.accept(class_2561.method_43471(diamond(stack)
                        ? (blade
                                ? "tooltip.simplemachines.diamond_chain"
                                : "tooltip.simplemachines.diamond_bit")
                        : (blade
                                ? "tooltip.simplemachines.standard_chain"
                                : "tooltip.simplemachines.standard_bit"))
                .method_27692(class_124.field_1080));
        // Without a diamond tip, hard blocks are refused outright, so the iron-frame slowdown can
        // only be seen with a diamond tip.
        if (diamond(stack) && !steel(stack)) {
            tip.accept(class_2561.method_43471("tooltip.simplemachines.hard_slow")
                    .method_27692(class_124.field_1063));
        }
        // Mirrors fells() without its block check.
        if (blade && steel(stack) && diamond(stack)) {
            tip.accept(class_2561.method_43471("tooltip.simplemachines.fells_trees")
                    .method_27692(class_124.field_1065));
        }
        float bonus = upgradeBonus(stack);
        if (bonus > 0.0f) {
            tip.accept(class_2561.method_43469(
                            "tooltip.simplemachines.upgrade_speed",
                            Math.round(bonus * 100.0f))
                    .method_27692(class_124.field_1078));
        }
        var fitted = Upgrade.summary(Upgrade.pack(upgrades(stack)), false);
        // An empty summary means nothing is fitted.
        if (!fitted.getString().isEmpty()) {
            tip.accept(class_2561.method_43469("tooltip.simplemachines.upgrades", fitted)
                    .method_27692(class_124.field_1078));
        }
        if (!powered(stack)) {
            tip.accept(class_2561.method_43471("tooltip.simplemachines.no_charge")
                    .method_27692(class_124.field_1061));
        }
    }
}

package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.Conduits;
import com.obvizo.simplemachines.cable.TransformerBlock;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.machine.PoweredMachineBlock;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.pipe.Pipes;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;
import com.obvizo.simplemachines.quarry.QuarryDrill;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

import org.jspecify.annotations.Nullable;

/**
 * Machine construction: fitting parts into a chassis, and the screwdriver's
 * screwing, unscrewing and disassembling.
 *
 * <p>The steps: fit the core, screw; fit the control board, screw; fit
 * upgrades (each screwed in) and the panels, screw; fit the worktop, screw to
 * finish the machine.
 */
public final class Assembly {

    private Assembly() {
    }

    // ---- fitting parts ----------------------------------------------------------

    /**
     * The step this chassis takes from the held stack, or {@code null} when the
     * stack is not a part it takes.
     */
    @Nullable
    public static class_1269 fit(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1799 stack) {
        // STEP runs from 0 to 7. An odd step means a part is fitted but not yet screwed in.
        int step = state.method_11654(ChassisBlock.STEP);
        Core core = Core.of(stack);
        Finish panels = Finish.panelsOf(stack);
        String worktop = Worktops.of(stack);
        boolean board = stack.method_31574(SimpleMachines.controlBoard);
        Upgrade upgrade = Upgrade.of(stack);
        // Upgrades are checked before any other part. They never advance the step; they wait loose
        // until screwed.
        if (upgrade != null) return fitUpgrade(step, level, pos, player, stack, upgrade);
        // Null tells the caller the stack is no part at all, so the use can fall through to an
        // empty-hand use.
        if (core == Core.NONE && panels == Finish.NONE && worktop.isEmpty() && !board) return null;

        class_2680 next = null;
        if (core != Core.NONE && step == 0) {
            next = state.method_11657(ChassisBlock.CORE, core).method_11657(ChassisBlock.STEP, 1);
        } else if (board && step == 2) {
            next = state.method_11657(ChassisBlock.STEP, 3);
        } else if (panels != Finish.NONE && step == 4 && looseUpgrade(level, pos) == null) {
            next = state.method_11657(ChassisBlock.PANEL, panels).method_11657(ChassisBlock.STEP, 5);
        } else if (!worktop.isEmpty() && step == 6) {
            next = state.method_11657(ChassisBlock.STEP, 7);
        }
        // The client reports success without changing anything; only the server fits the part or
        // shows a hint.
        if (level.method_8608()) return class_1269.field_5812;
        // This is either a part this chassis never takes at this step or a part fitted out of
        // order. The hint names what the current step needs; for an odd step, or while an upgrade
        // is loose, it says to screw first.
        if (next == null) {
            Players.overlay(player, class_2561.method_43471(hint(looseUpgrade(level, pos) != null ? 1 : step)));
            return class_1269.field_5812;
        }
        level.method_8652(pos, next, 3);
        // The worktop is kept on the block entity, not in the block state.
        if (!worktop.isEmpty() && level.method_8321(pos) instanceof Worktops.Holder h) h.setWorktop(worktop);
        // The core's drill data goes to the chassis entity, so a quarry core keeps its drill
        // through assembly and back out.
        if (core != Core.NONE && level.method_8321(pos) instanceof ChassisBlockEntity be) {
            be.setDrill(QuarryDrill.get(stack));
        }
        stack.method_57008(1, player);
        level.method_8396(null, pos, class_3417.field_14667, class_3419.field_15245, 0.8f, 0.9f);
        return class_1269.field_5812;
    }

    /**
     * Fits an upgrade loose into a chassis at step 4; it only counts once
     * screwed in. The block state does not change.
     */
    private static class_1269 fitUpgrade(int step, class_1937 level, class_2338 pos, class_1657 player,
            class_1799 stack, Upgrade upgrade) {
        if (level.method_8608()) return class_1269.field_5812;
        String reason;
        // An odd step below 4 asks for the pending screw. Steps 0 and 2 are simply too early.
        if (step < 4 || !(level.method_8321(pos) instanceof ChassisBlockEntity be)) {
            // Too early, or no chassis entity to hold it.
            reason = step % 2 == 1 ? hint(step) : "message.simplemachines.upgrade_early";
        } else if (step > 4) {
            reason = "message.simplemachines.upgrade_late";
        } else if (be.loose() != null) {
            reason = hint(1); // a loose upgrade is still waiting to be screwed in
        } else if (!(upgrade.refusal(level.method_8320(pos).method_11654(ChassisBlock.CORE),
                be.upgrades()) instanceof String refusal)) {
            be.setLoose(upgrade);
            stack.method_57008(1, player);
            level.method_8396(null, pos, class_3417.field_14667, class_3419.field_15245, 0.8f, 1.1f);
            return class_1269.field_5812;
        } else {
            reason = refusal;
        }
        Players.overlay(player, class_2561.method_43471(reason));
        return class_1269.field_5812;
    }

    /** The upgrade fitted loose but not yet screwed in, if any. */
    @Nullable
    private static Upgrade looseUpgrade(class_1937 level, class_2338 pos) {
        return level.method_8321(pos) instanceof ChassisBlockEntity be ? be.loose() : null;
    }

    /**
     * A copy, so the list stays intact after the block and its entity are replaced.
     */
    private static List<Upgrade> upgradesAt(class_1937 level, class_2338 pos) {
        return level.method_8321(pos) instanceof Upgrade.Holder h
                ? List.copyOf(h.upgrades()) : List.of();
    }

    /**
     * Every odd step maps to "loose": a fitted part is waiting for the screwdriver.
     */
    private static String hint(int step) {
        return switch (step) {
            case 0 -> "message.simplemachines.needs_assembly";
            case 2 -> "message.simplemachines.needs_board";
            case 4 -> "message.simplemachines.needs_panels";
            case 6 -> "message.simplemachines.needs_worktop";
            default -> "message.simplemachines.loose";
        };
    }

    // ---- screwdriver ------------------------------------------------------------

    /** Screws the last fitted part in place; a loose upgrade counts as one. False when there is nothing to screw. */
    public static boolean screw(class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
        int step = state.method_11654(ChassisBlock.STEP);
        // At step 4 a loose upgrade is screwed in before anything else. The step stays 4, so more
        // upgrades or the panels can follow.
        if (step == 4 && level.method_8321(pos) instanceof ChassisBlockEntity be
                && be.loose() != null) {
            be.fix();
            Players.overlay(player, class_2561.method_43469(
                    "message.simplemachines.upgrade_fitted", be.upgrades().size(),
                    Upgrade.slots(state.method_11654(ChassisBlock.CORE))));
            ratchet(level, pos);
            return true;
        }
        // Even steps have nothing to screw, so the hint names the part they need instead.
        if (step % 2 == 0) {
            Players.overlay(player, class_2561.method_43471(hint(step)));
            return false;
        }
        if (step == 7) {
            // Final step: the chassis becomes the finished machine, carrying over its parts.
            Tier tier = ((ChassisBlock) state.method_26204()).tier;
            // Everything the chassis entity holds is read now, before the block change replaces
            // the entity.
            String worktop = worktopAt(level, pos);
            List<Upgrade> upgrades = upgradesAt(level, pos);
            String drill = level.method_8321(pos) instanceof ChassisBlockEntity qbe ? qbe.drill() : "";
            EntangledLink entangled =
                    level.method_8321(pos) instanceof ChassisBlockEntity lbe ? lbe.entangled() : null;
            level.method_8652(pos, state.method_11654(ChassisBlock.CORE).machine().method_9564()
                    .method_11657(MachineBlock.FACING, state.method_11654(ChassisBlock.FACING))
                    .method_11657(PoweredMachineBlock.TIER, tier)
                    .method_11657(PoweredMachineBlock.PANEL, state.method_11654(ChassisBlock.PANEL)), 3);
            if (level.method_8321(pos) instanceof Worktops.Holder h) h.setWorktop(worktop);
            if (level.method_8321(pos) instanceof Upgrade.Holder h) h.setUpgrades(upgrades);
            if (level.method_8321(pos) instanceof QuarryBlockEntity qe)
                qe.setDrill(drill);
            if (entangled != null && level.method_8321(pos) instanceof EntangledLink.Holder lh)
                lh.setLink(entangled);
        } else {
            // Screwing moves an odd step to the next even one, for example 3 to 4.
            level.method_8652(pos, state.method_11657(ChassisBlock.STEP, step + 1), 3);
        }
        ratchet(level, pos);
        return true;
    }

    /** Unscrews the last applied part and drops it above the chassis. False when there is nothing to undo. */
    public static boolean unscrew(class_2680 state, class_1937 level, class_2338 pos) {
        int step = state.method_11654(ChassisBlock.STEP);
        // At step 0 nothing is fitted.
        if (step == 0) return false;
        class_1799 part;
        class_2680 next;
        // Parts come off in the reverse of fitting: worktop, panels, upgrades, board, core.
        if (step == 7) {
            part = Worktops.stack(worktopAt(level, pos));
            if (level.method_8321(pos) instanceof Worktops.Holder h) h.setWorktop("");
            next = state.method_11657(ChassisBlock.STEP, 6);
        } else if (step >= 5) {
            part = new class_1799(state.method_11654(ChassisBlock.PANEL).panels());
            next = state.method_11657(ChassisBlock.PANEL, Finish.NONE).method_11657(ChassisBlock.STEP, 4);
        } else if (step == 4 && level.method_8321(pos) instanceof ChassisBlockEntity be
                && (be.loose() != null || !be.upgrades().isEmpty())) {
            // The newest is unscrewed first: loose before any fitted upgrade.
            if (be.loose() != null) {
                part = new class_1799(be.loose().item());
                be.setLoose(null);
            } else {
                List<Upgrade> left = new ArrayList<>(be.upgrades());
                part = new class_1799(left.removeLast().item());
                be.setUpgrades(left);
            }
            // Only the block entity changed here, so the state is kept as is.
            next = state;
        } else if (step >= 3) {
            part = new class_1799(SimpleMachines.controlBoard);
            next = state.method_11657(ChassisBlock.STEP, 2);
        } else {
            part = coreStack(state, level.method_8321(pos) instanceof ChassisBlockEntity be ? be : null);
            if (level.method_8321(pos) instanceof ChassisBlockEntity be2) {
                be2.setDrill("");
                be2.setEntangled(null);
            }
            next = state.method_11657(ChassisBlock.CORE, Core.NONE).method_11657(ChassisBlock.STEP, 0);
        }
        // The identity check skips the block update when only the entity changed.
        if (next != state) level.method_8652(pos, next, 3);
        // Parts drop on the block above the chassis.
        class_2248.method_9577(level, pos.method_10084(), part);
        ratchet(level, pos);
        return true;
    }

    /** Turns a finished machine back into a chassis at step 6, dropping its worktop. */
    public static void disassemble(class_2680 state, class_1937 level, class_2338 pos) {
        // This is only called for a PoweredMachineBlock; the screwdriver checks that first.
        PoweredMachineBlock block = (PoweredMachineBlock) state.method_26204();
        // Read what the machine carries before the block is replaced.
        String worktop = worktopAt(level, pos);
        List<Upgrade> upgrades = upgradesAt(level, pos);
        String drill = level.method_8321(pos) instanceof QuarryBlockEntity qe
                ? qe.drillData() : "";
        EntangledLink entangled =
                level.method_8321(pos) instanceof EntangledLink.Holder lh ? lh.link() : null;
        // The chassis returns at step 6, panels screwed and worktop gone, so a worktop must be
        // fitted again before the machine can be finished.
        level.method_8652(pos, state.method_11654(PoweredMachineBlock.TIER).chassis().method_9564()
                .method_11657(ChassisBlock.FACING, state.method_11654(MachineBlock.FACING))
                .method_11657(ChassisBlock.CORE, block.core())
                .method_11657(ChassisBlock.PANEL, state.method_11654(PoweredMachineBlock.PANEL))
                .method_11657(ChassisBlock.STEP, 6), 3);
        // The chassis keeps the upgrades, drill and link; the worktop drops.
        if (level.method_8321(pos) instanceof Upgrade.Holder h) h.setUpgrades(upgrades);
        if (level.method_8321(pos) instanceof ChassisBlockEntity be) {
            be.setDrill(drill);
            be.setEntangled(entangled);
        }
        class_2248.method_9577(level, pos.method_10084(), Worktops.stack(worktop));
        ratchet(level, pos);
    }

    private static String worktopAt(class_1937 level, class_2338 pos) {
        return level.method_8321(pos) instanceof Worktops.Holder h ? h.worktop() : "";
    }

    /**
     * Screwdriver use on chassis, tool stands, machines, transformers, conduits
     * and pipes. True when the use was handled.
     */
    public static boolean screwdriver(class_1937 level, class_2338 pos, class_1657 player, class_1799 held,
            class_3965 hit) {
        class_2350 face = hit.method_17780();
        if (!held.method_31573(Worktops.SCREWDRIVERS) || !player.method_7294()) return false;
        class_2680 state = level.method_8320(pos);
        boolean sneak = player.method_21823();
        // Order matters: chassis, tool stand, then sneaking on a machine disassembles it. A
        // sneaking player therefore never toggles a link or an output.
        if (state.method_26204() instanceof ChassisBlock) {
            // The client returns true without acting, so the use counts as handled on both sides.
            if (!level.method_8608()) {
                if (sneak) unscrew(state, level, pos);
                else screw(state, level, pos, player);
            }
            return true;
        }
        if (state.method_26204() instanceof ToolStandBlock) {
            if (!level.method_8608()) ToolParts.screwdriver(level, pos, player, sneak);
            return true;
        }
        if (state.method_26204() instanceof PoweredMachineBlock && sneak) {
            if (!level.method_8608()) disassemble(state, level, pos);
            return true;
        }
        // The owner toggles a linked machine between private and public.
        if (state.method_26204() instanceof PoweredMachineBlock
                && level.method_8321(pos) instanceof EntangledLink.Holder holder && holder.link() != null) {
            if (!level.method_8608()) {
                EntangledLink link = holder.link();
                if (!link.ownedBy(player)) {
                    Players.overlay(player, class_2561.method_43471(
                            "message.simplemachines.entangled_not_owner"));
                } else {
                    holder.setLink(link.withPrivate(!link.priv()));
                    // The message reads the link from before the toggle, so priv() being true
                    // means it is now public.
                    Players.overlay(player, class_2561.method_43469(link.priv()
                            ? "message.simplemachines.entangled_now_public"
                            : "message.simplemachines.entangled_now_private", link.digits()));
                    ratchet(level, pos);
                }
            }
            return true;
        }
        // The output on the hit face is switched on or off.
        if (state.method_26204() instanceof PoweredMachineBlock
                && level.method_8321(pos) instanceof WorkBlockEntity work
                && work.hasOutputs()) {
            if (!level.method_8608()) {
                boolean on = work.toggleOutput(face);
                Players.overlay(player, class_2561.method_43469(on
                                ? "message.simplemachines.output_on" : "message.simplemachines.output_off",
                        class_2561.method_43471("direction.simplemachines." + face.method_15434())));
                ratchet(level, pos);
            }
            return true;
        }
        if (state.method_26204() instanceof TransformerBlock t) {
            // The transformer acts only on a server level; the client just reports the use as
            // handled.
            if (level instanceof class_3218 server) {
                t.screwdriver(server, pos, state, player, face, sneak);
                ratchet(level, pos);
            }
            return true;
        }
        // Conduits and pipes come last.
        if (Conduits.screwdriver(level, pos, player, hit)) return true;
        if (Pipes.screwdriver(level, pos, player, held, hit)) return true;
        return false;
    }

    /** The core item, carrying the chassis's drill if it has one. */
    private static class_1799 coreStack(class_2680 state, @Nullable ChassisBlockEntity be) {
        class_1799 stack = new class_1799(state.method_11654(ChassisBlock.CORE).item());
        if (be != null && !be.drill().isEmpty()) {
            stack.method_57379(SimpleMachines.QUARRY_DRILL, be.drill());
        }
        return stack;
    }

    /** Every part fitted to the chassis, for dropping when it is broken. */
    public static List<class_1799> parts(class_2680 state, @Nullable ChassisBlockEntity be) {
        // This mirrors the steps: the core from step 1, the board from 3, fitted and loose
        // upgrades from 4, panels from 5, and a set worktop at 7. Without a block entity, no
        // upgrades are dropped and the core drops without its drill.
        int step = state.method_11654(ChassisBlock.STEP);
        String worktop = be == null ? "" : be.worktop();
        List<class_1799> parts = new ArrayList<>();
        if (step >= 1) parts.add(coreStack(state, be));
        if (step >= 3) parts.add(new class_1799(SimpleMachines.controlBoard));
        if (step >= 4 && be != null) {
            for (Upgrade u : be.upgrades()) parts.add(new class_1799(u.item()));
            if (be.loose() != null) parts.add(new class_1799(be.loose().item()));
        }
        if (step >= 5) parts.add(new class_1799(state.method_11654(ChassisBlock.PANEL).panels()));
        if (step >= 7 && !worktop.isEmpty()) parts.add(Worktops.stack(worktop));
        return parts;
    }

    private static void ratchet(class_1937 level, class_2338 pos) {
        level.method_8396(null, pos, class_3417.field_14674, class_3419.field_15245, 0.6f, 1.2f);
        level.method_8396(null, pos, class_3417.field_14860.comp_349(), class_3419.field_15245, 0.5f, 1.6f);
    }
}

package com.obvizo.simplemachines.assembly;

import com.obvizo.simplemachines.SimpleMachines;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.jspecify.annotations.Nullable;

/**
 * The upgrades that can be fitted into powered tools.
 *
 * <p>Plain upgrades fit any core with a free slot; modules (see {@link #module}) need a core that
 * {@link #loads} them.</p>
 */
public enum Upgrade {
    /**
     * The ordinal picks the two bits in pack and the sort order in build, so reordering constants
     * changes packed values and component text.
     */
    OVERCLOCKER("overclocker_circuit", false),
    ENERGY_CELL("energy_cell", false),
    /** At most one per tool; range modules require it. */
    CHUNK_LOADER("chunk_loader_module", true),
    /** Needs the chunk loader module already fitted. */
    RANGE("range_module", true);

    /** Slots on a core that does not load modules. */
    public static final int SLOTS = 2;
    /** Slots on a core that loads modules; also the most a parsed list keeps. */
    public static final int MAX_SLOTS = 3;
    /** The most range modules one tool can hold. */
    public static final int MAX_RANGE = 2;

    public final String id;
    /** True for modules, which need a core that {@link #loads} them. */
    public final boolean module;

    Upgrade(String id, boolean module) {
        this.id = id;
        this.module = module;
    }

    /** Cores that can carry modules. */
    public static boolean loads(Core core) {
        return core == Core.BUFFER || core == Core.TANK || core.relay();
    }

    /** The number of upgrade slots a tool with this core has. */
    public static int slots(@Nullable Core core) {
        return core != null && loads(core) ? MAX_SLOTS : SLOTS;
    }

    /**
     * The translation key saying why this upgrade cannot be fitted alongside {@code fitted},
     * or null when it can.
     */
    public @Nullable String refusal(Core core, List<Upgrade> fitted) {
        // The slot check comes first, so a full tool reports full before any other refusal.
        if (fitted.size() >= slots(core)) return "message.simplemachines.upgrades_full";
        if (this == OVERCLOCKER && core.entangled()) return "message.simplemachines.no_overclock_entangled";
        // Plain upgrades need only a free slot, apart from the overclocker rule above.
        if (!module) return null;
        if (!loads(core)) return "message.simplemachines.module_no_loader";
        // Only one loader per tool; range modules need it fitted first.
        if (this == CHUNK_LOADER) return fitted.contains(CHUNK_LOADER) ? "message.simplemachines.module_one_loader" : null;
        if (!fitted.contains(CHUNK_LOADER)) return "message.simplemachines.module_needs_loader";
        // With three slots, one loader plus two range modules fills a module core.
        return count(fitted, RANGE) >= MAX_RANGE ? "message.simplemachines.module_range_full" : null;
    }

    public class_1792 item() {
        return SimpleMachines.UPGRADES.get(this);
    }

    /** The upgrade a stack is, or null when it is not one. */
    public static @Nullable Upgrade of(class_1799 stack) {
        for (Upgrade u : values()) {
            // Compares the item only; count and components are ignored.
            if (stack.method_31574(u.item())) return u;
        }
        return null;
    }

    public static @Nullable Upgrade byId(String id) {
        for (Upgrade u : values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public static List<Upgrade> parse(String list) {
        List<Upgrade> out = new ArrayList<>();
        // An empty list splits into one empty part, which byId rejects, giving an empty result.
        for (String part : list.split(",")) {
            Upgrade u = byId(part.trim());
            if (u != null && out.size() < MAX_SLOTS) {
                out.add(u);
            }
        }
        return out;
    }

    /** The comma-separated id list that {@link #parse} reads back. */
    public static String join(List<Upgrade> upgrades) {
        StringBuilder b = new StringBuilder();
        for (Upgrade u : upgrades) {
            // The comma goes only between ids, so parse reads no empty entries.
            b.append(b.isEmpty() ? "" : ",").append(u.id);
        }
        return b.toString();
    }

    /** How many of one kind are in the list. */
    public static int count(List<Upgrade> upgrades, Upgrade kind) {
        int n = 0;
        for (Upgrade u : upgrades) {
            if (u == kind) {
                n++;
            }
        }
        return n;
    }

    // --- packed form -----------------------------------------------------------------

    /** Two bits per kind (0-3 fitted). */
    public static int pack(List<Upgrade> upgrades) {
        int out = 0;
        for (Upgrade u : values()) {
            // Counts above 3 saturate at 3. One CHUNK_LOADER (ordinal 2) and two RANGE (ordinal 3)
            // pack to 1<<4 | 2<<6 = 144.
            out |= Math.min(3, count(upgrades, u)) << (u.ordinal() * 2);
        }
        return out;
    }

    public static int count(int packed, Upgrade kind) {
        // Reads the two bits pack wrote at this kind's ordinal.
        return (packed >> (kind.ordinal() * 2)) & 3;
    }

    /**
     * The fitted plain upgrades of a packed set as one text.
     *
     * @param brief the short upgrade name instead of the full item name
     */
    public static class_2561 summary(int packed, boolean brief) {
        return summary(packed, brief, false);
    }

    /** @param modulesOnly list only the modules instead of only the plain upgrades */
    public static class_2561 summary(int packed, boolean brief, boolean modulesOnly) {
        class_2561 out = null;
        for (Upgrade u : values()) {
            int n = count(packed, u);
            // Skips kinds not fitted and kinds on the other side of the module split.
            if (n == 0 || u.module != modulesOnly) continue;
            class_2561 name = class_2561.method_43471(brief ? "upgrade.simplemachines." + u.id : "item.simplemachines." + u.id);
            if (n > 1) name = class_2561.method_43469("upgrade.simplemachines.times", name, n);
            // Names nest left to right, so three kinds read as ((A and B) and C).
            out = out == null ? name : class_2561.method_43469("upgrade.simplemachines.and", out, name);
        }
        // Nothing matching gives empty text, never null.
        return out == null ? class_2561.method_43473() : out;
    }

    /** Something that carries a list of fitted upgrades. */
    public interface Holder {

        List<Upgrade> upgrades();

        void setUpgrades(List<Upgrade> upgrades);
    }
}

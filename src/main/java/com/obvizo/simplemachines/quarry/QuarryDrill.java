package com.obvizo.simplemachines.quarry;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.item.PoweredToolItem;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * The drill a quarry is built with: its frame, its tip and its
 * upgrades. A steel frame speeds it up by a quarter, and each
 * overclocker or energy cell adds to a bonus capped at 1.0.
 */
public record QuarryDrill(boolean steel, boolean diamond, List<Upgrade> upgrades) {
    /**
     * Iron frame, standard tip, no upgrades. Returned for a null or empty string.
     */
    public static final QuarryDrill PLAIN = new QuarryDrill(false, false, List.of());

    /** What a finished drill carries. */
    public static QuarryDrill of(class_1799 drill) {
        return new QuarryDrill(PoweredToolItem.steel(drill), PoweredToolItem.diamond(drill),
                PoweredToolItem.upgrades(drill));
    }

    /** {@code frame;tip;upgrades}, read back by position. */
    public static QuarryDrill parse(String s) {
        if (s == null || s.isEmpty()) return PLAIN;
        // A limit of -1 keeps trailing empty fields, so "steel;diamond;" gives three parts. Any
        // frame text but "steel" reads as iron, and missing parts take the plain defaults.
        String[] parts = s.split(";", -1);
        return new QuarryDrill(
                "steel".equals(parts[0]),
                parts.length > 1 && "diamond".equals(parts[1]),
                Upgrade.parse(parts.length > 2 ? parts[2] : ""));
    }

    public String join() {
        // A steel frame with a diamond tip gives "steel;diamond;" followed by Upgrade.join of the
        // list, which parse() reads back.
        return (steel ? "steel" : "iron") + ";" + (diamond ? "diamond" : "standard") + ";" + Upgrade.join(upgrades);
    }

    /** The drill's own upgrades, as a share of its speed. */
    public float bonus() {
        return bonus(List.of());
    }

    /** The drill's upgrades plus the machine's, capped at 1.0. */
    public float bonus(List<Upgrade> machine) {
        // The drill's and the machine's upgrades are counted together.
        int ocs = Upgrade.count(upgrades, Upgrade.OVERCLOCKER) + Upgrade.count(machine, Upgrade.OVERCLOCKER);
        int ecs = Upgrade.count(upgrades, Upgrade.ENERGY_CELL) + Upgrade.count(machine, Upgrade.ENERGY_CELL);
        // Each overclocker adds 0.5 and each energy cell 0.15. One of each with one more cell
        // gives 0.8. Two overclockers already reach the 1.0 cap.
        return Math.min(1.0f, 0.5f * ocs + 0.15f * ecs);
    }

    /** The tier's speed, scaled by the frame and the bonus. */
    public float speed(Tier tier, List<Upgrade> machine) {
        // A tier speed of 2 with a steel frame and a bonus of 0.8 gives 2 × 1.25 × 1.8 = 4.5. The
        // multiplier tops out at 1.25 × 2 = 2.5.
        return tier.speed * (steel ? 1.25f : 1f) * (1f + bonus(machine));
    }

    /** "" when the stack carries no drill. */
    public static String get(class_1799 stack) {
        return stack.method_57825(SimpleMachines.QUARRY_DRILL, "");
    }

    /** Adds a tooltip line describing the drill, if there is one. */
    public static void tooltip(class_1799 stack, Consumer<class_2561> out) {
        String s = get(stack);
        if (s.isEmpty()) return;
        QuarryDrill drill = parse(s);
        // Shows only the drill's own bonus as a rounded percent, so 0.8 shows as 80.
        out.accept(class_2561.method_43469("tooltip.simplemachines.quarry_drill",
                class_2561.method_43471("tooltip.simplemachines.frame_" + (drill.steel ? "steel" : "iron")),
                class_2561.method_43471("tooltip.simplemachines.tip_" + (drill.diamond ? "diamond" : "standard")),
                Math.round(drill.bonus() * 100))
                .method_27692(class_124.field_1080));
    }
}

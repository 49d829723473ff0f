package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's ToolComponent (intermediary class_9424): mining rules by block tag,
 * the default mining speed and the damage taken per block. The first matching rule with a speed gives
 * the speed; the first matching rule with a drop decision decides drops.
 */
public record class_9424(List<class_9425> comp_2498, float comp_2499, int comp_2500) {
    public class_9424 {
        comp_2498 = List.copyOf(comp_2498);
    }

    /** getSpeed(state). */
    public float method_58425(class_2680 state) {
        for (class_9425 rule : comp_2498)
            if (rule.comp_2502().isPresent() && state.method_26164(rule.comp_2501())) return rule.comp_2502().get();
        return comp_2499;
    }

    /** isCorrectForDrops(state). */
    public boolean method_58424(class_2680 state) {
        for (class_9425 rule : comp_2498)
            if (rule.comp_2503().isPresent() && state.method_26164(rule.comp_2501())) return rule.comp_2503().get();
        return false;
    }

    /** Rule: a block tag, an optional speed, an optional drop decision. */
    public record class_9425(class_6862<class_2248> comp_2501, Optional<Float> comp_2502, Optional<Boolean> comp_2503) {
        /** ofNeverDropping(tag): blocks in the tag never drop. */
        public static class_9425 method_58427(class_6862<class_2248> tag) {
            return new class_9425(tag, Optional.empty(), Optional.of(false));
        }

        /** ofAlwaysDropping(tag, speed): blocks in the tag mine at speed and drop. */
        public static class_9425 method_58428(class_6862<class_2248> tag, float speed) {
            return new class_9425(tag, Optional.of(speed), Optional.of(true));
        }
    }
}

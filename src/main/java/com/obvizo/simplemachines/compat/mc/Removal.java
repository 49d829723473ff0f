package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Hook for side effects when a block/block entity is removed (e.g. a
 * container dropping its items).
 */
public interface Removal {
    void preRemoveSideEffects(class_2338 pos, class_2680 state);

    /** Call from Block#onRemove; runs server-side only when the block actually changes. */
    static void onRemove(class_1937 level, class_2338 pos, class_2680 state, class_2680 newState) {
        // Skips the client and state changes within the same block. A missing entity, or one that
        // isn't Removal, fails the instanceof.
        if (!level.method_8608() && !state.method_27852(newState.method_26204())
                && level.method_8321(pos) instanceof Removal r) {
            r.preRemoveSideEffects(pos, state);
        }
    }
}

package com.obvizo.simplemachines.assembly;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * The worktop vocabulary.
 *
 * <p>Worktops are recognised by the {@code c:worktops} item tag and identified by their item id.</p>
 */
public final class Worktops {

    /** Every item usable as a worktop. */
    public static final class_6862<class_1792> TAG = class_6862.method_40092(class_7924.field_41197,
        class_2960.method_60655("c", "worktops"));

    /** Every item that counts as a screwdriver. */
    public static final class_6862<class_1792> SCREWDRIVERS = class_6862.method_40092(class_7924.field_41197,
        class_2960.method_60655("c", "tools/screwdriver"));

    /** The default worktop id. */
    public static final String DEFAULT = "simplemachines:oak_worktop";

    private Worktops() {
    }

    /** The id of a worktop item, or "" when the item is no worktop. */
    public static String of(class_1799 stack) {
        // Only items in the worktop tag give an id; every other stack gives "".
        return stack.method_31573(TAG) ? class_7923.field_41178.method_10221(stack.method_7909()).toString() : "";
    }

    /** The worktop item an id names, or EMPTY. */
    public static class_1799 stack(String worktop) {
        class_2960 id = class_2960.method_12829(worktop);
        // A malformed id parses to null; empty text is refused before any lookup.
        if (worktop.isEmpty() || id == null) {
            return class_1799.field_8037;
        }
        // An id that parses but names no registered item also gives EMPTY.
        return class_7923.field_41178.method_17966(id).map(class_1799::new).orElse(class_1799.field_8037);
    }

    /** Something that carries a worktop id. */
    public interface Holder {

        String worktop();

        void setWorktop(String id);
    }
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ItemActionResult (intermediary class_9062), an enum: field_47728
 * success, field_47729 consume, field_47730 consume partial, field_47731 pass to the default block
 * interaction, field_47732 skip the default block interaction, field_47733 fail.
 */
public enum class_9062 {
    field_47728,
    field_47729,
    field_47730,
    field_47731,
    field_47732,
    field_47733;

    /** isAccepted. */
    public boolean method_55644() {
        return method_55645().method_23665();
    }

    /** toActionResult: the ActionResult this answers when it ends the interaction. */
    public class_1269 method_55645() {
        return switch (this) {
            case field_47728 -> class_1269.field_5812;
            case field_47729 -> class_1269.field_21466;
            case field_47730 -> class_1269.field_33562;
            case field_47731, field_47732 -> class_1269.field_5811;
            case field_47733 -> class_1269.field_5814;
        };
    }
}

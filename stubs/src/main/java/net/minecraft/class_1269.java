package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ActionResult (intermediary class_1269), an enum: field_5812 success,
 * field_51370 success without using the item, field_21466 consume, field_33562 consume partial,
 * field_5811 pass, field_5814 fail.
 */
public enum class_1269 {
    field_5812,
    field_51370,
    field_21466,
    field_33562,
    field_5811,
    field_5814;

    /** isAccepted: success or consume of any kind. */
    public boolean method_23665() {
        return this == field_5812 || this == field_51370 || this == field_21466 || this == field_33562;
    }
}

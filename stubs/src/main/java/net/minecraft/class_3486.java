package net.minecraft;

/** Stand-in for Minecraft 1.21.1's FluidTags (intermediary class_3486): field_15517 water, field_15518 lava. */
public final class class_3486 {
    /** WATER. */
    public static final class_6862<class_3611> field_15517 = class_6862.method_40092(class_7924.FLUID, class_2960.method_60656("water"));
    /** LAVA. */
    public static final class_6862<class_3611> field_15518 = class_6862.method_40092(class_7924.FLUID, class_2960.method_60656("lava"));
}

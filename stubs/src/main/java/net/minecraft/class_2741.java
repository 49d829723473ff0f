package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Properties (intermediary class_2741): the vanilla block state properties in use. */
public final class class_2741 {
    /** FACING: all six directions */
    public static final class_2753 field_12525 = class_2753.method_11845("facing", class_2350.values());
    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = class_2753.method_11844("facing", class_2350.class_2353.field_11062);
    /** AXIS */
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
    /** LIT */
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    /** PERSISTENT */
    public static final class_2746 field_12514 = class_2746.method_11825("persistent");
    /** UP */
    public static final class_2746 field_12519 = class_2746.method_11825("up");
    /** DOWN */
    public static final class_2746 field_12546 = class_2746.method_11825("down");
    /** NORTH */
    public static final class_2746 field_12489 = class_2746.method_11825("north");
    /** EAST */
    public static final class_2746 field_12487 = class_2746.method_11825("east");
    /** SOUTH */
    public static final class_2746 field_12540 = class_2746.method_11825("south");
    /** WEST */
    public static final class_2746 field_12527 = class_2746.method_11825("west");
    /** DOUBLE_BLOCK_HALF */
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    /** AGE_7 */
    public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7);
    /** DISTANCE_1_7 */
    public static final class_2758 field_12541 = class_2758.method_11867("distance", 1, 7);
    /** MOISTURE */
    public static final class_2758 field_12510 = class_2758.method_11867("moisture", 0, 7);
    /** LEVEL_15 */
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);
    /** LEVEL_3 */
    public static final class_2758 field_27220 = class_2758.method_11867("level", 1, 3);
}

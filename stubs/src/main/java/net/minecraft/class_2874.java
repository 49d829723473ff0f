package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DimensionType (intermediary class_2874): the fixed properties of a dimension.
 * The three vanilla dimensions are constants here (the overworld has a day cycle and sky light; the nether and end
 * have a fixed time).
 */
public record class_2874(boolean fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultrawarm, int minY, int height) {
    /** Stand-in extra: the overworld's type. */
    public static final class_2874 OVERWORLD = new class_2874(false, true, false, false, -64, 384);
    /** Stand-in extra: the nether's type. */
    public static final class_2874 NETHER = new class_2874(true, false, true, true, 0, 256);
    /** Stand-in extra: the end's type. */
    public static final class_2874 END = new class_2874(true, false, false, false, 0, 256);

    /** hasFixedTime */
    public boolean method_29960() {
        return fixedTime;
    }
}

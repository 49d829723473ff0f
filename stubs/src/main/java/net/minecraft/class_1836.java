package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's TooltipType (intermediary class_1836): whether advanced tooltips
 * and creative mode are on.
 */
public interface class_1836 {
    /** BASIC. */
    class_1836 field_41070 = new Default(false, false);
    /** ADVANCED. */
    class_1836 field_41071 = new Default(true, false);
    class_1836 BASIC = field_41070;
    class_1836 ADVANCED = field_41071;

    /** isAdvanced. */
    boolean method_8035();

    /** isCreative. */
    boolean method_47370();

    record Default(boolean advanced, boolean creative) implements class_1836 {
        @Override
        public boolean method_8035() {
            return advanced;
        }

        @Override
        public boolean method_47370() {
            return creative;
        }
    }
}

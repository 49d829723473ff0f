package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ItemUsage (intermediary class_5328): swapping one item of a held
 * stack for a result (filling a bucket from a tank).
 */
public final class class_5328 {
    /** exchangeStack(input, player, output): creative players keep the input and get the output once. */
    public static class_1799 method_30012(class_1799 input, class_1657 player, class_1799 output) {
        return method_30270(input, player, output, true);
    }

    /** exchangeStack(input, player, output, creativeOverride). */
    public static class_1799 method_30270(class_1799 input, class_1657 player, class_1799 output, boolean creativeOverride) {
        boolean creative = player.method_31549().field_7477;
        if (creativeOverride && creative) {
            if (!contains(player.method_31548(), output)) player.method_31548().method_7394(output);
            return input;
        }
        input.method_57008(1, player);
        if (input.method_7960()) return output;
        if (!player.method_31548().method_7394(output)) player.method_7328(output, false);
        return input;
    }

    private static boolean contains(class_1661 inventory, class_1799 stack) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.method_5438(i);
            if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        }
        return false;
    }
}

package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ItemUsageContext (intermediary class_1838): who used which stack on
 * which block face, in which world.
 */
public class class_1838 {
    private final @Nullable class_1657 player;
    private final class_1268 hand;
    private final class_3965 hit;
    private final class_1937 world;
    private final class_1799 stack;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    public class_1838(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
        this.stack = stack;
        this.world = world;
    }

    /** getHitResult. */
    protected final class_3965 method_30344() {
        return hit;
    }

    /** getBlockPos. */
    public class_2338 method_8037() {
        return hit.method_17777();
    }

    /** getStack. */
    public class_1799 method_8041() {
        return stack;
    }

    /** getPlayer. */
    public @Nullable class_1657 method_8036() {
        return player;
    }

    /** getHand. */
    public class_1268 method_20287() {
        return hand;
    }

    /** getWorld. */
    public class_1937 method_8045() {
        return world;
    }

    /** getHorizontalPlayerFacing: from the player's yaw (north without a player). */
    public class_2350 method_8042() {
        return player == null ? class_2350.method_10143(2) : facingFromYaw(player.method_36454());
    }

    static class_2350 facingFromYaw(double yaw) {
        return class_2350.method_10139(class_3532.method_15357(yaw / 90.0 + 0.5) & 3);
    }
}

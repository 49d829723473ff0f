package net.neoforged.neoforge.event.entity.player;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for NeoForge's PlayerInteractEvent (game bus): a player's use; RightClickBlock before a block is used. */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final class_1268 hand;
    private final class_2338 pos;

    /**
     * NeoForge's constructor also takes the clicked face for getFace; this stub keeps none.
     */
    protected PlayerInteractEvent(class_1657 player, class_1268 hand, class_2338 pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    public class_1799 getItemStack() {
        return getEntity().method_5998(hand);
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_1937 getLevel() {
        return getEntity().method_37908();
    }

    /** Cancelled, the block use stops here and the cancellation result is the use's result. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        /**
         * NeoForge's RightClickBlock also has setUseBlock and setUseItem; this stub has neither.
         */
        private final class_3965 hit;
        private class_1269 result = class_1269.field_5811;

        public RightClickBlock(class_1657 player, class_1268 hand, class_3965 hit) {
            super(player, hand, hit.method_17777());
            this.hit = hit;
        }

        public class_3965 getHitVec() {
            return hit;
        }

        public void setCancellationResult(class_1269 result) {
            this.result = result;
        }

        public class_1269 getCancellationResult() {
            return result;
        }
    }
}

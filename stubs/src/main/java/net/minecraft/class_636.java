package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayerInteractionManager (intermediary class_636): what the player does,
 * sent in-process to the server player's open menu as the game's packets would be.
 */
public class class_636 {
    private final class_310 client;
    private boolean breaking;

    public class_636(class_310 client) {
        this.client = client;
    }

    /** clickButton: the server menu with this sync id takes the button, if the player may use it. */
    public void method_2900(int syncId, int buttonId) {
        class_3222 player = client.serverPlayer;
        class_1703 menu = player.field_7512;
        if (menu.field_7763 == syncId && !player.method_7325() && menu.method_7597(player)) menu.method_7604(player, buttonId);
    }

    /** Stand-in extra (interactBlock): the player uses its main hand on the block, on the server. */
    public class_1269 useBlock(class_3965 hit) {
        class_3222 player = client.serverPlayer;
        return player.field_13974.method_14262(player, player.method_37908(), player.method_6047(), class_1268.field_5808, hit);
    }

    /** Stand-in extra (clickSlot): the server menu with this sync id takes the slot click. */
    public void clickSlot(int syncId, int slotId, int button, class_1713 actionType) {
        class_3222 player = client.serverPlayer;
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slotId, button, actionType, player);
    }

    /** Stand-in extra (attackBlock): the player starts breaking the block it looks at. */
    public void attackBlock(class_3965 hit) {
        client.field_1765 = hit;
        breaking = true;
    }

    /** Stand-in extra (cancelBlockBreaking) */
    public void cancelBlockBreaking() {
        breaking = false;
    }

    /** isBreakingBlock */
    public boolean method_2923() {
        return breaking;
    }
}

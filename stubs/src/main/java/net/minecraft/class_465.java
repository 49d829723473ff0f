package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's HandledScreen (intermediary class_465): a screen over a client-side menu, centred,
 * drawing its background, widgets, slots and foreground; a click outside the widgets clicks the slot under it.
 */
public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth, backgroundHeight */
    protected int field_2792 = 176, field_2779 = 166;
    /** x, y: the panel's top left. */
    protected int field_2776, field_2800;
    /** titleX, titleY */
    protected int field_25267 = 8, field_25268 = 6;
    /** playerInventoryTitleY (playerInventoryTitleX is 8) */
    protected int field_25270 = field_2779 - 94;
    protected final class_2561 playerInventoryTitle;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.playerInventoryTitle = class_2561.method_43471("container.inventory");
    }

    @Override
    protected void method_25426() {
        field_2776 = (width - field_2792) / 2;
        field_2800 = (height - field_2779) / 2;
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground: the title and the inventory's title. */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);
        context.method_51439(field_22793, playerInventoryTitle, 8, field_25270, 0xFF404040, false);
    }

    /** drawSlot: the slot's stack. */
    protected void method_2385(class_332 context, class_1735 slot) {
        context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
    }

    /** drawMouseoverTooltip: the tooltip of the stack under the mouse, in the client world's context. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null || !slot.method_7681()) return;
        class_1657 player = field_22787.field_1724;
        method_47414(slot.method_7677().method_7950(class_1792.class_9635.create(field_22787.field_1687), player,
                new class_1836.Default(false, player.method_7337())).stream().map(class_2561::method_30937).toList());
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double sx = mouseX - field_2776 - slot.field_7873, sy = mouseY - field_2800 - slot.field_7872;
            if (sx >= 0 && sx < 16 && sy >= 0 && sy < 16) return slot;
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        context.translate(field_2776, field_2800);
        for (class_1735 slot : field_2797.field_7761) method_2385(context, slot);
        method_2388(context, mouseX, mouseY);
        context.translate(-field_2776, -field_2800);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null) return false;
        field_22787.field_1761.clickSlot(field_2797.field_7763, slot.field_7874, button, class_1713.field_7790);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 69) {
            close();
            return true;
        }
        return false;
    }

    /** close: the player closes the menu, which also closes the screen. */
    @Override
    public void close() {
        field_22787.field_1724.method_7346();
    }

    @Override
    public final void tick() {
        method_37432();
    }

    /** handledScreenTick */
    protected void method_37432() {
    }
}

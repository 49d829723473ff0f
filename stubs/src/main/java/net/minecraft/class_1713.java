package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SlotActionType (intermediary class_1713): the kinds of click a menu handles.
 * Constants in game order: PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL.
 */
public enum class_1713 {
    /** PICKUP: left (button 0) or right (button 1) click. */
    field_7790,
    /** QUICK_MOVE: shift-click. */
    field_7794,
    /** SWAP: number key (button = hotbar slot) or 40 for the off hand. */
    field_7791,
    /** CLONE: middle click in creative. */
    field_7796,
    /** THROW: drop key; button 1 throws the whole stack. */
    field_7795,
    /** QUICK_CRAFT: drag. */
    field_7789,
    /** PICKUP_ALL: double click. */
    field_7793
}

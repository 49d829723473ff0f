package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Equipment (intermediary class_5151): an item worn in an equipment
 * slot; using it swaps it with what is worn there.
 */
public interface class_5151 {
    /** getSlotType. */
    class_1304 method_7685();

    /** equipAndSwap(item, world, user, hand): wears the held stack, giving back what was worn. */
    default class_1271<class_1799> method_48576(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 held = user.method_5998(hand);
        class_1304 slot = method_7685();
        class_1799 worn = user.method_6118(slot);
        if (class_1799.method_7973(held, worn)) return class_1271.method_22431(held);
        class_1799 giveBack = worn.method_7960() ? held : worn.method_51164();
        class_1799 wear = user.method_31549().field_7477 ? held.method_7972() : held.method_51164();
        user.method_5673(slot, wear);
        return class_1271.method_29237(giveBack, world.method_8608());
    }
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ScreenHandlerType (intermediary class_3917): a registered kind of menu
 * and the factory the client side uses to make an empty one.
 */
public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** Stand-in extra (create): the client's empty menu of this type. */
    public T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41187.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    /** Stand-in for ScreenHandlerType.Factory (class_3917$class_3918). */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ItemEntity (intermediary class_1542): a stack lying in the world. */
public class class_1542 extends class_1297 {
    private class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        setDimensions(0.25F, 0.25F);
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    /** setPickupDelay */
    public void method_6982(int ticks) {
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && !stack.method_7960();
    }
}

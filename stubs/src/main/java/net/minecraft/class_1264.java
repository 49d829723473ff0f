package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ItemScatterer (intermediary class_1264): drops stacks into the level as item entities. */
public final class class_1264 {
    /** spawn(world, pos, inventory): drops every stack of the inventory at the block. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), inventory.method_5438(i));
        }
    }

    /** spawn(world, pos, stacks): drops every stack of the list at the block. */
    public static void method_17349(class_1937 world, class_2338 pos, class_2371<class_1799> stacks) {
        for (class_1799 stack : stacks) {
            method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
        }
    }

    /**
     * spawn(world, x, y, z, stack): splits the stack into item entities of 10-30 items each, placed at random inside
     * the unit cube at (x, y, z) (shrunk by a quarter block of margin) The stack ends empty.
     */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        class_5819 random = world.method_8409();
        double margin = 0.25;
        double spread = 1.0 - 2 * margin;
        double px = Math.floor(x) + margin + random.method_43058() * spread;
        double py = Math.floor(y) + margin + random.method_43058() * spread;
        double pz = Math.floor(z) + margin + random.method_43058() * spread;
        while (!stack.method_7960()) {
            world.method_8649(new class_1542(world, px, py, pz, stack.method_7971(10 + random.method_43048(21))));
        }
    }
}

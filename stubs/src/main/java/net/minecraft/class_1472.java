package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SheepEntity (intermediary class_1472): a white sheep, 0.9 by 1.3 blocks.
 * Shearing drops 1-3 white wool above it and leaves it sheared.
 */
public class class_1472 extends class_1308 implements class_5147 {
    private boolean sheared;

    public class_1472(class_1937 world) {
        super(world);
        setDimensions(0.9F, 1.3F);
    }

    @Override
    public void method_6636(class_3419 category) {
        sheared = true;
        class_1937 world = method_37908();
        for (int n = 1 + world.method_8409().method_43048(3); n > 0; n--) {
            world.method_8649(new class_1542(world, method_23317(), method_23318() + 1, method_23321(), new class_1799(class_1802.WHITE_WOOL)));
        }
    }

    @Override
    public boolean method_27072() {
        return !sheared && method_5805();
    }
}

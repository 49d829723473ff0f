package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SheepEntity (intermediary class_1472): a mob with a fleece colour that can be
 * sheared once; shearing drops 1-3 wool of its colour as item entities at the sheep (no sound: the stand-in sound list has no shear sound).
 */
public class class_1472 extends class_1308 implements class_5147 {
    private class_1767 color = class_1767.method_7793("white", null);
    private boolean sheared;
    private boolean baby;

    public class_1472(class_1937 world) {
        super(world);
        setDimensions(0.9F, 1.3F);
    }

    /** getColor */
    public class_1767 method_6633() {
        return color;
    }

    /** setColor */
    public void method_6631(class_1767 color) {
        this.color = color;
    }

    /** isSheared */
    public boolean method_6629() {
        return sheared;
    }

    /** setSheared */
    public void method_6635(boolean sheared) {
        this.sheared = sheared;
    }

    /** Stand-in extra: whether it is a lamb. */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /** isBaby */
    public boolean method_6109() {
        return baby;
    }

    @Override
    public boolean method_27072() {
        return method_5805() && !sheared && !baby;
    }

    @Override
    public void method_6636(class_3419 category) {
        class_1937 world = method_37908();
        sheared = true;
        class_1792 wool = class_7923.field_41178.method_10223(class_2960.method_60656(color.method_7792() + "_wool"));
        int count = 1 + world.method_8409().method_43048(3);
        for (int i = 0; i < count; i++) {
            class_1542 drop = new class_1542(world, method_23317(), method_23318() + 1.0, method_23321(), new class_1799(wool));
            world.method_8649(drop);
        }
    }
}

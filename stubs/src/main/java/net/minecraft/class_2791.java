package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Chunk (intermediary class_2791): a 16x16 column of a level; every chunk is always loaded here. */
public class class_2791 {
    private final class_1937 world;
    private final class_1923 pos;

    public class_2791(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    /** Stand-in extra (getPos) */
    public class_1923 getPos() {
        return pos;
    }

    /** Stand-in extra (getWorld) */
    public class_1937 getWorld() {
        return world;
    }

    /** Stand-in extra (getBlockState): reads through to the level. */
    public class_2680 getBlockState(class_2338 pos) {
        return world.method_8320(pos);
    }
}

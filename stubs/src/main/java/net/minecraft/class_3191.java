package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockBreakingInfo (intermediary class_3191): a block someone is breaking. */
public class class_3191 {
    private final class_2338 pos;

    public class_3191(int actorId, class_2338 pos) {
        this.pos = pos;
    }

    /** getPos */
    public class_2338 method_13991() {
        return pos;
    }
}

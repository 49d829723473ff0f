package net.minecraft;

/** Stand-in for Minecraft 1.21.1's HitResult (intermediary class_239): what a ray met, and where. */
public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getType */
    public abstract class_240 method_17783();

    /** getPos */
    public class_243 method_17784() {
        return pos;
    }

    /** Stand-in for HitResult.Type (intermediary class_239$class_240). */
    public enum class_240 {
        /** Stand-in extra: nothing was hit. */
        MISS,
        /** BLOCK */
        field_1332
    }
}

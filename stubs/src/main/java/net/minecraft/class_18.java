package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;
import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's PersistentState (intermediary class_18): data saved with a level, written when dirty. */
public abstract class class_18 {
    private boolean dirty;

    /** writeNbt(nbt, registries): writes this state's data into the given compound and returns it. */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty */
    public void method_80() {
        setDirty(true);
    }

    /** Stand-in extra (setDirty) */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Stand-in extra (isDirty) */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Stand-in for PersistentState.Type (intermediary class_18$class_8645): how to make a fresh state and how to read
     * one back from the compound its writeNbt produced.
     */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer, @Nullable class_4284 type) {}
}

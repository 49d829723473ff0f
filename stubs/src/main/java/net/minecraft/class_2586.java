package net.minecraft;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntity (intermediary class_2586): extra data and behaviour attached to one block
 * position. Holds its type, position, the block state it sits in and its level; saves through readNbt/writeNbt and
 * carries data components to and from item stacks (readComponents when placed from a stack, createComponentMap for drops).
 */
public abstract class class_2586 {
    private final class_2591<?> type;
    /** world */
    protected @Nullable class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    protected boolean removed;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** Stand-in extra (setCachedState): the level updates it when the block state at the position changes. */
    public void setCachedState(class_2680 state) {
        this.cachedState = state;
    }

    /** getWorld */
    public @Nullable class_1937 method_10997() {
        return field_11863;
    }

    /** setWorld */
    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    // ---- saving ----

    /** readNbt: reads this entity's own data. */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    /** writeNbt: writes this entity's own data. */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    /** Stand-in extra (createNbt): the entity's saved data without id or position. */
    public final class_2487 createNbt(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** Stand-in extra (createNbtWithId): saved data plus the type id under "id". */
    public final class_2487 createNbtWithId(class_7225.class_7874 registries) {
        class_2487 nbt = createNbt(registries);
        class_2960 id = class_7923.field_41181.method_10221(type);
        if (id != null) nbt.method_10582("id", id.toString());
        return nbt;
    }

    /**
     * Stand-in extra (createFromNbt): a block entity of the type named by the "id" string of the saved data, loaded
     * from it; null when the id is unknown or the type makes nothing.
     */
    public static @Nullable class_2586 createFromNbt(class_2338 pos, class_2680 state, class_2487 nbt,
            class_7225.class_7874 registries) {
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        class_2591<?> type = id == null ? null : class_7923.field_41181.method_10223(id);
        class_2586 be = type == null ? null : type.method_11032(pos, state);
        if (be != null) be.method_11014(nbt, registries);
        return be;
    }

    /** toInitialChunkDataNbt: what a client gets when it first sees the block; nothing by default. */
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    /** toUpdatePacket: the packet sent on block updates; none by default. */
    public @Nullable class_2596<class_2602> method_38235() {
        return null;
    }

    // ---- dirty / removal ----

    /** markDirty */
    public void method_5431() {
        if (field_11863 != null) method_31663(field_11863, field_11867, cachedState);
    }

    /** markDirty(world, pos, state): flags the level data as changed and tells comparators when the block has an output. */
    protected static void method_31663(class_1937 world, class_2338 pos, class_2680 state) {
        world.markDirty(pos);
        if (!state.method_26215()) {
            class_2248 block = state.method_26204();
            if (block.method_9498(state)) world.method_8455(pos, block);
        }
    }

    /** isRemoved */
    public boolean method_11015() {
        return removed;
    }

    /** markRemoved */
    public void method_11012() {
        removed = true;
    }

    /** Stand-in extra (cancelRemoval) */
    public void cancelRemoval() {
        removed = false;
    }

    // ---- data components ----

    /** readComponents(access): reads what this entity keeps from the components of the stack it was placed from. */
    protected void method_57568(class_9473 components) {
    }

    /** addComponents(builder): adds what this entity puts on the stack it drops as. */
    protected void method_57567(class_9323.class_9324 builder) {
    }

    /** removeFromCopiedStackNbt: strips from saved data what is already carried as components. */
    public void method_57569(class_2487 nbt) {
    }

    /** Stand-in extra (readComponents(stack)): applies the components of a stack (the one the block was placed from). */
    public final void readComponents(class_9322 holder) {
        method_57568(new class_9473() {
            @Override
            public <T> @Nullable T method_58694(class_9331<T> type) {
                return holder.method_57824(type);
            }
        });
    }

    /** createComponentMap: the components this entity puts on its dropped or picked stack. */
    public final class_9323 method_58693() {
        class_9323.class_9324 builder = class_9323.method_57827();
        method_57567(builder);
        return builder.method_57838();
    }

    /** Stand-in for BlockEntity.ComponentsAccess (intermediary class_2586$class_9473): read access to a stack's components. */
    public interface class_9473 {
        /** get(type): the component value, or null when absent. */
        <T> @Nullable T method_58694(class_9331<T> type);
    }
}

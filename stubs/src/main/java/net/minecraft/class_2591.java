package net.minecraft;

import java.util.Set;
import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's BlockEntityType (intermediary class_2591): a factory of block entities and the blocks that may hold them. */
public class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(blocks));
    }

    /** instantiate(pos, state) */
    public @Nullable T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Stand-in extra (supports): whether a block entity of this type may sit in the state's block. */
    public boolean supports(class_2680 state) {
        return blocks.contains(state.method_26204());
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return id != null ? id.toString() : super.toString();
    }

    /** Stand-in for BlockEntityType.BlockEntityFactory (intermediary class_2591$class_5559). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Stand-in for BlockEntityType.Builder (intermediary class_2591$class_2592). */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        /** create(factory, blocks...) */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, new java.util.LinkedHashSet<>(java.util.Arrays.asList(blocks)));
        }

        /** build(dataFixerType): the type argument is ignored (no data fixing here). */
        public class_2591<T> method_11034(com.mojang.datafixers.types.@Nullable Type<?> type) {
            return new class_2591<>(factory, blocks);
        }
    }
}

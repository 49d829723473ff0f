package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's BlockApiLookup: finds an API object of type A (a storage) for a
 * block in a world, given a context C (usually the side asked from). find() reads the world's
 * block state and block entity and asks, in order: providers registered for the block,
 * providers registered for the block entity's type, then fallback providers; the first non-null
 * answer wins.
 */
public final class BlockApiLookup<A, C> {
    private static final Map<class_2960, BlockApiLookup<?, ?>> LOOKUPS = new HashMap<>();

    private final class_2960 id;
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<class_2248, BlockApiProvider<A, C>> byBlock = new IdentityHashMap<>();
    private final Map<class_2591<?>, BlockEntityApiProvider<A, C>> byType = new IdentityHashMap<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    private BlockApiLookup(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        this.id = id;
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    /** The lookup with this id, made on first use; the same id must keep the same classes. */
    @SuppressWarnings("unchecked")
    public static synchronized <A, C> BlockApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, i -> new BlockApiLookup<>(i, apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass)
            throw new IllegalArgumentException("Lookup " + id + " exists with other classes");
        return (BlockApiLookup<A, C>) lookup;
    }

    /** The API for the block at pos, or null. */
    public @Nullable A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, null, null, context);
    }

    /** The API for the block at pos, or null; state and blockEntity are read from the world when null. */
    public @Nullable A find(class_1937 world, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context) {
        if (state == null) state = world.method_8320(pos);
        if (blockEntity == null) blockEntity = world.method_8321(pos);
        BlockApiProvider<A, C> blockProvider = byBlock.get(state.method_26204());
        if (blockProvider != null) {
            A api = blockProvider.find(world, pos, state, blockEntity, context);
            if (api != null) return api;
        }
        if (blockEntity != null) {
            BlockEntityApiProvider<A, C> typeProvider = byType.get(blockEntity.method_11017());
            if (typeProvider != null) {
                A api = typeProvider.find(blockEntity, context);
                if (api != null) return api;
            }
        }
        for (BlockApiProvider<A, C> fallback : fallbacks) {
            A api = fallback.find(world, pos, state, blockEntity, context);
            if (api != null) return api;
        }
        return null;
    }

    /** Registers a provider for blocks. */
    public void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks) {
            if (byBlock.putIfAbsent(block, provider) != null)
                System.err.println("[BlockApiLookup " + id + "] block " + block + " already has a provider; the new one is ignored");
        }
    }

    /** Registers a provider for the block entities of one type. */
    @SuppressWarnings("unchecked")
    public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, class_2591<T> type) {
        registerForBlockEntities((be, context) -> provider.apply((T) be, context), type);
    }

    /** Registers one provider for the block entities of several types. */
    public void registerForBlockEntities(BlockEntityApiProvider<A, C> provider, class_2591<?>... types) {
        for (class_2591<?> type : types) {
            if (byType.putIfAbsent(type, provider) != null)
                System.err.println("[BlockApiLookup " + id + "] block entity type " + type + " already has a provider; the new one is ignored");
        }
    }

    /** Registers a provider asked for every block that no other provider answered. */
    public void registerFallback(BlockApiProvider<A, C> fallbackProvider) {
        fallbacks.add(fallbackProvider);
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        @Nullable A find(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, C context);
    }

    @FunctionalInterface
    public interface BlockEntityApiProvider<A, C> {
        @Nullable A find(class_2586 blockEntity, C context);
    }
}

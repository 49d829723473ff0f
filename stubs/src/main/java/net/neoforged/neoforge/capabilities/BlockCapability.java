package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for NeoForge's BlockCapability: a kind of capability looked up at a block position with
 * a context (a side). Providers are kept per block; a block entity type's provider is asked when the
 * block entity there is of that type. The first non-null answer wins.
 */
public final class BlockCapability<T, C> {
    final Map<class_2248, List<IBlockCapabilityProvider<T, C>>> blocks = new HashMap<>();

    BlockCapability() {
    }

    public @Nullable T getCapability(class_1937 level, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context) {
        if (state == null) state = level.method_8320(pos);
        if (blockEntity == null) blockEntity = level.method_8321(pos);
        for (IBlockCapabilityProvider<T, C> p : blocks.getOrDefault(state.method_26204(), List.of())) {
            T found = p.getCapability(level, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }

    void register(IBlockCapabilityProvider<T, C> provider, class_2248 block) {
        blocks.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }
}

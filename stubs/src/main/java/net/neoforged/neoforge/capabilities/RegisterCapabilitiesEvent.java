package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_7923;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterCapabilitiesEvent (mod bus): providers for block, block entity and item capabilities. */
public class RegisterCapabilitiesEvent extends Event {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks) capability.register(provider, block);
    }

    /** Registers the provider on every block the type is valid for, asked with the block entity there. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends class_2586> void registerBlockEntity(BlockCapability<T, C> capability, class_2591<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        IBlockCapabilityProvider<T, C> p = (level, pos, state, be, context) ->
                be != null && be.method_11017() == type ? provider.getCapability((BE) be, context) : null;
        for (class_2248 block : class_7923.field_41175) {
            if (type.supports(block.method_9564())) capability.register(p, block);
        }
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<class_1799, C, T> provider, class_1935... items) {
        for (class_1935 item : items) capability.items.computeIfAbsent(item.method_8389(), i -> new ArrayList<>()).add(provider);
    }
}

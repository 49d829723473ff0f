package net.neoforged.neoforge.capabilities;

import net.minecraft.class_1263;
import net.minecraft.class_2246;
import net.neoforged.neoforge.transfer.fluid.CauldronWrapper;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;

/**
 * Stand-in for NeoForge's CapabilityHooks: the capabilities NeoForge itself gives vanilla blocks,
 * registered after the mods' own: a chest's slots as an item handler, and the empty, water and
 * lava cauldrons as a fluid handler moving whole buckets.
 */
public final class CapabilityHooks {
    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        event.registerBlock(Capabilities.Item.BLOCK,
                (level, pos, state, be, side) -> be instanceof class_1263 chest ? VanillaContainerWrapper.of(chest) : null,
                class_2246.field_10034);
        event.registerBlock(Capabilities.Fluid.BLOCK, (level, pos, state, be, side) -> new CauldronWrapper(level, pos),
                class_2246.field_10593, class_2246.field_27097, class_2246.field_27098);
    }
}

package net.neoforged.neoforge.capabilities;

import net.minecraft.class_2350;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

/** Stand-in for NeoForge's Capabilities: the item, fluid and energy capabilities of blocks and items. */
public final class Capabilities {
    public static final class Item {
        /**
         * NeoForge names each capability with an id through createSided; these stub capabilities
         * carry no id.
         */
        public static final BlockCapability<ResourceHandler<ItemResource>, class_2350> BLOCK = new BlockCapability<>();
    }

    public static final class Fluid {
        public static final BlockCapability<ResourceHandler<FluidResource>, class_2350> BLOCK = new BlockCapability<>();
    }

    public static final class Energy {
        public static final BlockCapability<EnergyHandler, class_2350> BLOCK = new BlockCapability<>();
        public static final ItemCapability<EnergyHandler, ItemAccess> ITEM = new ItemCapability<>();
    }
}

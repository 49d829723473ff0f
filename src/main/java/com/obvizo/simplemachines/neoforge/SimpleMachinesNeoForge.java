/*
 * Connects the loader-neutral mod code to NeoForge. The constructor adds registration, capability
 * and payload listeners to the mod bus and gameplay listeners to the game bus. It then fills
 * static hooks on EnergyBuffer and ChargerBlockEntity so shared code can reach NeoForge energy
 * handlers without depending on NeoForge. Capability registration exposes item, fluid and energy
 * handlers for block entities, cable blocks and items. Each energy insert made through the hooks
 * runs in its own root transaction and is committed at once, so it takes effect immediately.
 */
package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Assembly;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.entangled.ChunkLoaders;
import com.obvizo.simplemachines.entangled.EntangledBackpackItem;
import com.obvizo.simplemachines.item.PoweredToolItem;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;
import com.obvizo.simplemachines.machine.ChargerBlockEntity;
import com.obvizo.simplemachines.machine.EnergyBuffer;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.recipe.RecipeUnlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.energy.ItemAccessEnergyHandler;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

@Mod(SimpleMachines.MODID)
public class SimpleMachinesNeoForge {
    public SimpleMachinesNeoForge(IEventBus modBus) {
        modBus.addListener(SimpleMachinesNeoForge::onRegister);
        modBus.addListener(SimpleMachinesNeoForge::onCapabilities);
        // Registers the backpack open request as a client-to-server payload under protocol version
        // "1". The handler defers the work with enqueueWork so openWorn runs on the server thread
        // rather than the network thread, and it ignores senders that are not server players.
        modBus.addListener((RegisterPayloadHandlersEvent e) -> e.registrar("1").playToServer(
                EntangledBackpackItem.OpenPayload.TYPE, EntangledBackpackItem.OpenPayload.CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) EntangledBackpackItem.openWorn(sp);
                })));
        NeoForge.EVENT_BUS.addListener(SimpleMachinesNeoForge::onUseBlock);
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> ChunkLoaders.onServerStarted(e.getServer()));
        // Runs the chunk loader bookkeeping after every server tick.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> ChunkLoaders.get(e.getServer()).tick(e.getServer()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) ChunkLoaders.onLeave(sp);
        });
        // On datapack sync, these six recipe types are sent to clients; the client file picks them
        // up through RecipesReceivedEvent for ViewerRecipes.
        NeoForge.EVENT_BUS.addListener((OnDatapackSyncEvent e) -> e.sendRecipes(SimpleMachines.ALLOYING, SimpleMachines.EXTRUDING,
                SimpleMachines.ROLLING, SimpleMachines.CRUSHING, SimpleMachines.SAWING, SimpleMachines.COMPRESSING));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // Login does two things: it unlocks recipes for the player and rejoins them to their
            // chunk loaders.
            if (e.getEntity() instanceof ServerPlayer sp) { RecipeUnlocks.onLogin(sp); ChunkLoaders.onJoin(sp); }
        });
        // Returns how much the neighbouring block's energy handler on the given side accepted, or
        // 0 when there is none. For example, if 500 is offered and the neighbour has room for 200,
        // it returns 200, and that transfer is committed.
        EnergyBuffer.pusher = (level, pos, side, amount) -> {
            EnergyHandler h = level.getCapability(Capabilities.Energy.BLOCK, pos, side);
            if (h == null) return 0;
            try (Transaction tx = Transaction.openRoot()) { int n = h.insert(amount, tx); tx.commit(); return n; }
        };
        NeoTransfer.install();
        ChargerBlockEntity.itemEnergy = new ChargerBlockEntity.ItemEnergy() {
            @Override
            public boolean chargeable(ItemStack stack) {
                if (stack.isEmpty()) return false;
                // The handler is looked up on a copy because only its capacity is read; items that
                // report zero capacity count as not chargeable.
                EnergyHandler h = ItemAccess.forStack(stack.copy()).getCapability(Capabilities.Energy.ITEM);
                return h != null && h.getCapacityAsLong() > 0;
            }
            @Override
            public int insert(Container container, int slot, int amount) {
                // Unlike chargeable, this goes through item(), which wraps the live slot stack, so
                // the committed insert changes the item in the container.
                EnergyHandler h = item(container, slot);
                if (h == null) return 0;
                try (Transaction tx = Transaction.openRoot()) { int n = h.insert(amount, tx); tx.commit(); return n; }
            }
            @Override
            public boolean full(Container container, int slot) {
                EnergyHandler h = item(container, slot);
                // Full when there is no handler or the stored amount has reached capacity.
                // Otherwise it tries a 1-unit insert per item and never commits, so closing rolls it back
                // and this only probes.
                if (h == null || h.getAmountAsLong() >= h.getCapacityAsLong()) return true;
                try (Transaction tx = Transaction.openRoot()) { return h.insert(container.getItem(slot).getCount(), tx) == 0; }
            }
            @Override
            public int charge(Container container, int slot) {
                EnergyHandler h = item(container, slot);
                // Returns the charge level in thousandths, multiplied before dividing so precision
                // is kept. For example, 3000 stored of 8000 gives 1000*3000/8000 = 375. An empty
                // slot or zero capacity gives 0.
                return h != null && h.getCapacityAsLong() > 0 ? (int)(1000 * h.getAmountAsLong() / h.getCapacityAsLong()) : 0;
            }
        };
        // Reports only whether an energy handler exists at that side; nothing is moved.
        EnergyBuffer.lookup = (level, pos, side) -> level.getCapability(Capabilities.Energy.BLOCK, pos, side) != null;
    }

    /**
     * When the screwdriver logic handles the click, the event is cancelled with SUCCESS so no
     * other right-click handling runs for it.
     */
    private static void onUseBlock(PlayerInteractEvent.RightClickBlock e) {
        if (Assembly.screwdriver(e.getLevel(), e.getPos(), e.getEntity(), e.getItemStack(), e.getHitVec())) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Each e.register call runs its lambda only for the registry currently being filled, and hands
     * the matching SimpleMachines method a function that registers into that registry.
     */
    private static void onRegister(RegisterEvent e) {
        e.register(Registries.DATA_COMPONENT_TYPE, h -> SimpleMachines.registerComponents(h::register));
        e.register(Registries.SOUND_EVENT, h -> SimpleMachines.registerSounds(h::register));
        e.register(Registries.PARTICLE_TYPE, h -> SimpleMachines.registerParticles(h::register));
        e.register(Registries.BLOCK, h -> SimpleMachines.registerBlocks(h::register));
        e.register(Registries.ITEM, h -> SimpleMachines.registerItems(h::register));
        e.register(Registries.CREATIVE_MODE_TAB, h -> SimpleMachines.registerTabs(h::register));
        e.register(Registries.TICKET_TYPE, h -> SimpleMachines.registerTicketTypes(h::register));
        e.register(Registries.BLOCK_ENTITY_TYPE, h -> SimpleMachines.registerBlockEntities(h::register));
        e.register(Registries.MENU, h -> SimpleMachines.registerMenus(h::register));
        e.register(Registries.RECIPE_TYPE, h -> SimpleMachines.registerRecipeTypes(h::register));
        e.register(Registries.RECIPE_SERIALIZER, h -> SimpleMachines.registerRecipeSerializers(h::register));
    }

    private static void onCapabilities(RegisterCapabilitiesEvent e) {
        // Every work block entity type gets its item and energy capabilities through work().
        for (BlockEntityType<? extends WorkBlockEntity> type : SimpleMachines.WORK_ENTITIES) work(e, type);
        // The alloy furnace and extruder expose side-aware item access with no exposed() check,
        // unlike work types.
        e.registerBlockEntity(Capabilities.Item.BLOCK, SimpleMachines.alloyFurnaceEntity,
                (be, side) -> new WorldlyContainerWrapper(be, side));
        e.registerBlockEntity(Capabilities.Item.BLOCK, SimpleMachines.extruderEntity,
                (be, side) -> new WorldlyContainerWrapper(be, side));
        e.registerBlockEntity(Capabilities.Fluid.BLOCK, SimpleMachines.tankEntity,
                (be, side) -> new NeoTank(be));
        e.registerBlockEntity(Capabilities.Fluid.BLOCK, lavaEntity(),
                (be, side) -> new NeoTank(be));
        // Returning null when the tank is not exposed means no fluid capability is offered on any
        // side.
        e.registerBlockEntity(Capabilities.Fluid.BLOCK, entangledTankEntity(),
                (be, side) -> be.exposed() ? new NeoTank(be) : null);
        // Cables offer energy only in a ServerLevel; on the client the lookup yields null.
        e.registerBlock(Capabilities.Energy.BLOCK,
                (level, pos, state, be, side) -> level instanceof ServerLevel sl
                        ? new CableEnergyHandler(sl, pos, side) : null,
                SimpleMachines.CABLES.toArray(new Block[0]));
        // The two flags sit in the same positions as energyIn and energyOut in work(). As a
        // result, the transformer's per-side input buffer only accepts energy, and the solar and
        // wind buffers only give it out.
        e.registerBlockEntity(Capabilities.Energy.BLOCK, SimpleMachines.transformerEntity,
                (be, side) -> new BufferEnergyHandler(be.input(side), true, false));
        e.registerBlockEntity(Capabilities.Energy.BLOCK, SimpleMachines.solarEntity,
                (be, side) -> new BufferEnergyHandler(be.energy, false, true));
        e.registerBlockEntity(Capabilities.Energy.BLOCK, SimpleMachines.windEntity,
                (be, side) -> new BufferEnergyHandler(be.energy, false, true));
        // Battery and tool capacities are read from each stack, while the backpack has a fixed
        // capacity and a rate of 1000.
        e.registerItem(Capabilities.Energy.ITEM,
                (stack, access) -> new ItemAccessEnergyHandler(access, SimpleMachines.ENERGY,
                        BatteryBlockEntity.itemCapacity(stack), BatteryBlockEntity.RATE),
                SimpleMachines.MACHINES.get(Core.BATTERY));
        e.registerItem(Capabilities.Energy.ITEM,
                (stack, access) -> new ItemAccessEnergyHandler(access, SimpleMachines.ENERGY,
                        PoweredToolItem.capacity(stack), PoweredToolItem.RATE),
                SimpleMachines.TOOLS.toArray(new net.minecraft.world.item.Item[0]));
        e.registerItem(Capabilities.Energy.ITEM,
                (stack, access) -> new ItemAccessEnergyHandler(access, SimpleMachines.ENERGY, EntangledBackpackItem.CAPACITY, 1000),
                SimpleMachines.entangledBackpack);
    }

    /**
     * Both capabilities are gated by exposed(), and the energy direction is chosen per side by
     * energyIn and energyOut.
     */
    private static <T extends WorkBlockEntity> void work(RegisterCapabilitiesEvent e, BlockEntityType<T> type) {
        e.registerBlockEntity(Capabilities.Item.BLOCK, type,
                (be, side) -> be.exposed() ? new WorldlyContainerWrapper(be, side) : null);
        e.registerBlockEntity(Capabilities.Energy.BLOCK, type,
                (be, side) -> be.exposed() ? new BufferEnergyHandler(be.energy(), be.energyIn(side), be.energyOut(side)) : null);
    }

    /**
     * Returns null for an empty slot; otherwise it returns the handler over the stack actually in
     * the slot, not a copy.
     */
    private static EnergyHandler item(Container container, int slot) {
        ItemStack stack = container.getItem(slot);
        return stack.isEmpty() ? null : ItemAccess.forStack(stack).getCapability(Capabilities.Energy.ITEM);
    }

    /**
     * MACHINE_ENTITIES holds wildcard types, so this casts through BlockEntityType<?> to give the
     * fluid lambda the lava generator's class. The cast holds only if the Core.LAVA entry really
     * is that type.
     */
    @SuppressWarnings("unchecked")
    private static BlockEntityType<com.obvizo.simplemachines.machine.LavaGeneratorBlockEntity> lavaEntity() {
        return (BlockEntityType<com.obvizo.simplemachines.machine.LavaGeneratorBlockEntity>)
                (BlockEntityType<?>) SimpleMachines.MACHINE_ENTITIES.get(Core.LAVA);
    }

    /**
     * The same unchecked cast, here for the Core.TANK entry, which must be an entangled tank type.
     */
    @SuppressWarnings("unchecked")
    private static BlockEntityType<com.obvizo.simplemachines.entangled.EntangledTankBlockEntity> entangledTankEntity() {
        return (BlockEntityType<com.obvizo.simplemachines.entangled.EntangledTankBlockEntity>)
                (BlockEntityType<?>) SimpleMachines.MACHINE_ENTITIES.get(Core.TANK);
    }
}

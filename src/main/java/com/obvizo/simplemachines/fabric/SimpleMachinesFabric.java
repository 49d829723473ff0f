/*
 * Wires the loader-neutral content in SimpleMachines into the game at startup. Each register call
 * gets a sink from direct() that writes id and value pairs straight into one registry. After that,
 * Fabric transfer lookups expose inventories, tanks and energy buffers, and static hooks on
 * ChargerBlockEntity and EnergyBuffer receive lambdas, so common code reaches item and block
 * energy only through those hooks. Server start, tick, join, disconnect and block-use events are
 * forwarded to ChunkLoaders, RecipeUnlocks and Assembly. Work-machine storages are built fresh on
 * each lookup, so whether a machine is exposed is decided at query time.
 */
package com.obvizo.simplemachines.fabric;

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
import com.obvizo.simplemachines.pipe.FluidStore;
import com.obvizo.simplemachines.recipe.RecipeUnlocks;

import java.util.function.BiConsumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import team.reborn.energy.api.EnergyStorage;

/**
 * Fabric entry point: registers the mod's content into the vanilla registries and exposes
 * its item, fluid and energy storages through the Fabric lookup APIs.
 */
public class SimpleMachinesFabric implements ModInitializer
{
  @Override
  public void onInitialize()
  {
    // Each call hands SimpleMachines a sink bound to a single registry, and the calls run in the
    // order written, with blocks going in ahead of the items and block entities that follow them.
    SimpleMachines.registerComponents(direct(class_7923.field_49658));
    SimpleMachines.registerSounds(direct(class_7923.field_41172));
    SimpleMachines.registerParticles(direct(class_7923.field_41180));
    SimpleMachines.registerBlocks(direct(class_7923.field_41175));
    SimpleMachines.registerItems(direct(class_7923.field_41178));
    SimpleMachines.registerTabs(direct(class_7923.field_44687));
    SimpleMachines.registerBlockEntities(direct(class_7923.field_41181));
    SimpleMachines.registerMenus(direct(class_7923.field_41187));
    SimpleMachines.registerRecipeTypes(direct(class_7923.field_41188));
    SimpleMachines.registerRecipeSerializers(direct(class_7923.field_41189));

    // Declares the client-to-server payload with its codec and then handles each one received by
    // opening the backpack worn by the sending player.
    PayloadTypeRegistry.playC2S()
        .register(EntangledBackpackItem.OpenPayload.TYPE, EntangledBackpackItem.OpenPayload.CODEC);
    ServerPlayNetworking.registerGlobalReceiver(EntangledBackpackItem.OpenPayload.TYPE,
        (payload, context) -> EntangledBackpackItem.openWorn(context.player()));

    // Work machines expose their items and energy only while exposed() holds.
    for (var type : SimpleMachines.WORK_ENTITIES) work(type);
    // The alloy furnace and extruder are not gated by exposed(), and InventoryStorage.of applies
    // the sided slot rules when the block entity implements them.
    ItemStorage.SIDED.registerForBlockEntity((be, side) -> InventoryStorage.of(be, side), SimpleMachines.alloyFurnaceEntity);
    ItemStorage.SIDED.registerForBlockEntity((be, side) -> InventoryStorage.of(be, side), SimpleMachines.extruderEntity);
    // The plain tank is wrapped whole, so the queried side makes no difference.
    FluidStorage.SIDED.registerForBlockEntity((be, side) -> new FabricTank(be), SimpleMachines.tankEntity);
    // This is one provider for both machine types: an entity that is not a FluidStore gets null,
    // meaning no storage; a work machine that is not exposed gets an empty storage; otherwise the
    // store is wrapped in FabricTank.
    FluidStorage.SIDED.registerForBlockEntities((be, side) -> !(be instanceof FluidStore store) ? null
        : be instanceof WorkBlockEntity work && !work.exposed() ? Storage.empty() : new FabricTank(store),
        SimpleMachines.MACHINE_ENTITIES.get(Core.LAVA), SimpleMachines.MACHINE_ENTITIES.get(Core.TANK));
    // The burn time is in ticks, so at a furnace's 200 ticks per smelt, 2400 smelts 12 items.
    FuelRegistry.INSTANCE.add(SimpleMachines.biofuelItem, 2400);

    // Cables provide an energy storage only in server levels.
    var cables = SimpleMachines.CABLES.toArray(new class_2248[0]);
    // On a client level the provider returns null, so lookups there find nothing, while on a
    // server a new CableEnergyStorage is made for that position and side on every query.
    EnergyStorage.SIDED.registerForBlocks(
        (level, pos, state, be, side) -> level instanceof class_3218 srv
            ? new CableEnergyStorage(srv, pos, side) : null,
        cables);
    // The transformer hands out the buffer returned by input(side) for the side being queried,
    // while solar and wind below use one buffer for every side, and the two boolean flags are
    // swapped between the two cases.
    EnergyStorage.SIDED.registerForBlockEntity((be, side) -> new BufferEnergyStorage(be.input(side), true, false),
        SimpleMachines.transformerEntity);
    EnergyStorage.SIDED.registerForBlockEntity((be, side) -> new BufferEnergyStorage(be.energy, false, true),
        SimpleMachines.solarEntity);
    EnergyStorage.SIDED.registerForBlockEntity((be, side) -> new BufferEnergyStorage(be.energy, false, true),
        SimpleMachines.windEntity);

    // ChunkLoaders is set up when the server starts and is then ticked after every server tick
    // through the per-server instance from get(server).
    ServerLifecycleEvents.SERVER_STARTED.register(ChunkLoaders::onServerStarted);
    ServerTickEvents.END_SERVER_TICK.register(server -> ChunkLoaders.get(server).tick(server));

    // Screwdriver use on a block; the click is consumed only when it did something.
    UseBlockCallback.EVENT.register((player, level, hand, hit) ->
        Assembly.screwdriver(level, hit.method_17777(), player, player.method_5998(hand), hit)
            ? class_1269.field_5812 : class_1269.field_5811);

    // Joining notifies both RecipeUnlocks and ChunkLoaders for the connecting player, while
    // disconnecting notifies only ChunkLoaders.
    ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
      RecipeUnlocks.onLogin(handler.field_14140);
      ChunkLoaders.onJoin(handler.field_14140);
    });
    ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
        ChunkLoaders.onLeave(handler.field_14140));

    FabricTransfer.install();

    // Item energy access for the charger, backed by the energy API's item lookup.
    ChargerBlockEntity.itemEnergy = new ChargerBlockEntity.ItemEnergy()
    {
      @Override
      public boolean chargeable(class_1799 stack)
      {
        // A constant context writes no changes back, so this check can only probe the stack and
        // never alters it.
        var s = EnergyStorage.ITEM.find(stack, ContainerItemContext.withConstant(stack));
        return s != null && s.supportsInsertion();
      }

      @Override
      public int insert(class_1263 container, int slot, int amount)
      {
        var s = item(container, slot);
        if (s == null) return 0;
        // Inserts up to amount in its own outer transaction and commits it at once; insert never
        // returns more than it was asked for, so the cast from long to int cannot overflow.
        try (var tx = Transaction.openOuter()) { long n = s.insert(amount, tx); tx.commit(); return (int) n; }
      }

      @Override
      public boolean full(class_1263 container, int slot)
      {
        var s = item(container, slot);
        // A slot with no storage, or one that refuses insertion, counts as full in the same way as
        // a storage at capacity.
        return s == null || !s.supportsInsertion() || s.getAmount() >= s.getCapacity();
      }

      @Override
      public int charge(class_1263 container, int slot)
      {
        var s = item(container, slot);
        // Charge is measured in thousandths; 250 stored out of 1000 gives 1000 * 250 / 1000 = 250,
        // the product is computed in long before the division, and a capacity of zero yields 0
        // instead of dividing by zero.
        return s == null || s.getCapacity() <= 0 ? 0 : (int) (1000 * s.getAmount() / s.getCapacity());
      }

      private EnergyStorage item(class_1263 container, int slot)
      {
        // A single-slot context over the container means that a committed insert writes the
        // changed stack back into that slot.
        return EnergyStorage.ITEM.find(container.method_5438(slot),
            ContainerItemContext.ofSingleSlot(InventoryStorage.of(container, null).getSlot(slot)));
      }
    };
    // Batteries and tools read their capacity from each stack, whereas the backpack uses fixed
    // values.
    EnergyStorage.ITEM.registerForItems((stack, ctx) ->
        new ItemEnergyStorage(ctx, BatteryBlockEntity.itemCapacity(stack), BatteryBlockEntity.RATE), SimpleMachines.MACHINES.get(Core.BATTERY).method_8389());
    EnergyStorage.ITEM.registerForItems((stack, ctx) ->
        new ItemEnergyStorage(ctx, EntangledBackpackItem.CAPACITY, 1000), SimpleMachines.entangledBackpack);
    EnergyStorage.ITEM.registerForItems((stack, ctx) ->
        new ItemEnergyStorage(ctx, PoweredToolItem.capacity(stack), PoweredToolItem.RATE),
        SimpleMachines.TOOLS.toArray(new class_1792[0]));

    // Lets energy buffers find and fill any neighbouring energy storage.
    EnergyBuffer.lookup = (level, pos, side) ->
        EnergyStorage.SIDED.find(level, pos, side) != null;
    // Like the charger, each push runs in one committed outer transaction and returns what the
    // neighbour accepted, which is 0 when nothing is found or the storage refuses insertion.
    EnergyBuffer.pusher = (level, pos, side, amount) ->
    {
      var s = EnergyStorage.SIDED.find(level, pos, side);
      if (s == null || !s.supportsInsertion()) return 0;
      try (var tx = Transaction.openOuter()) { long n = s.insert(amount, tx); tx.commit(); return (int) n; }
    };
  }

  /** Registers item and energy storages for a work machine type, gated by exposed(). */
  private static <T extends WorkBlockEntity> void work(class_2591<T> type)
  {
    // The storage is built on each query, so exposed() is checked at lookup time; a hidden machine
    // gives an empty item storage but a null energy storage.
    ItemStorage.SIDED.registerForBlockEntity((be, side) ->
        be.exposed() ? InventoryStorage.of(be, side) : Storage.empty(), type);
    EnergyStorage.SIDED.registerForBlockEntity((be, side) ->
        be.exposed() ? new BufferEnergyStorage(be.energy(), be.energyIn(side), be.energyOut(side)) : null, type);
  }

  private static <T> BiConsumer<class_2960, T> direct(class_2378<T> registry)
  {
    // Every id and value pair passed to the consumer is registered directly into the bound
    // registry.
    return (id, value) -> class_2378.method_10230(registry, id, value);
  }
}

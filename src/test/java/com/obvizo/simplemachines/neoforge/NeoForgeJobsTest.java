package com.obvizo.simplemachines.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.compat.mc.ChunkTickets;
import com.obvizo.simplemachines.entangled.ChunkLoaders;
import com.obvizo.simplemachines.machine.ChargerBlockEntity;
import com.obvizo.simplemachines.machine.Fuels;
import com.obvizo.simplemachines.machine.GeneratorBlockEntity;
import com.obvizo.simplemachines.machine.ProcessBlockEntity;
import com.obvizo.simplemachines.pipe.TankBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.NeoForgeLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs as NeoForge's bindings run them, booted by the NeoForge launcher: J01-J02 registration
 * (with the ticket type), J03 capabilities, J04 item energy, J05 pipes through the capabilities
 * NeoForge gives chests and cauldrons, J06 biofuel with the energy pusher, J30 cables, J26 the
 * screwdriver through RightClickBlock, J65 recipe unlocks and sync on login, and J61 chunk loading on
 * restart, tick, join and leave. J60's payload is sent by the backpack key in NeoForgeClientTest.
 */
class NeoForgeJobsTest {
    static MinecraftServer server;
    static ServerLevel level;

    @BeforeAll
    static void boot(@TempDir Path runDir) throws Exception {
        // Owners' loaders are released when they leave (J61 below).
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/simplemachines-server.properties"), "entangled_load_when_owner_offline=false\n");
        server = NeoForgeLauncher.start(runDir);
        level = server.overworld();
    }

    static ItemStack item(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    static <T> T place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        server.getPlayerList().connect(player);
        return player;
    }

    /** J01, J02, B1: RegisterEvent fills every registry, the ticket type and the tab included. */
    @Test
    void registersContentTicketTypeAndTab() {
        assertEquals(Core.CRUSHER.block, BuiltInRegistries.BLOCK.getKey(SimpleMachines.MACHINES.get(Core.CRUSHER)).getPath());
        assertNotNull(BuiltInRegistries.ITEM.get(SimpleMachines.id("electric_drill")));
        assertSame(ChunkTickets.TYPE, BuiltInRegistries.TICKET_TYPE.get(SimpleMachines.id("chunk_loader")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(SimpleMachines.id("main")));
    }

    /** J03: a crusher's energy and items, and a tank's fluid, through the block capabilities. */
    @Test
    void machinesExposeEnergyItemsAndFluid() {
        BlockPos pos = new BlockPos(0, 64, 0);
        ProcessBlockEntity crusher = place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        EnergyHandler energy = level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.NORTH);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(200, energy.insert(500, tx));
        }
        assertEquals(0, crusher.energy().energy);
        try (Transaction tx = Transaction.openRoot()) {
            energy.insert(500, tx);
            tx.commit();
        }
        assertEquals(200, crusher.energy().energy);

        var items = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, items.insert(ItemResource.of(item("minecraft:dirt", 1)), 1, tx));
            assertEquals(3, items.insert(ItemResource.of(item("minecraft:raw_iron", 3)), 3, tx));
            assertEquals(0, items.extract(0, ItemResource.of(item("minecraft:raw_iron", 1)), 3, tx));
            tx.commit();
        }
        assertEquals(3, crusher.getItem(0).getCount());

        BlockPos tankPos = new BlockPos(3, 64, 0);
        TankBlockEntity tank = place(tankPos, SimpleMachines.tank);
        var fluid = level.getCapability(Capabilities.Fluid.BLOCK, tankPos, null);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(1000, fluid.insert(FluidResource.of(Fluids.WATER), 1000, tx));
            tx.commit();
        }
        assertEquals(81_000, tank.amount());
        assertEquals(16_000, fluid.getCapacityAsLong(0, FluidResource.of(Fluids.WATER)));
    }

    /** J04: the charger fills a drill, then a stack of two empty batteries, through their item energy; the backpack holds 50,000. */
    @Test
    void chargerFillsToolsThroughItemEnergy() {
        BlockPos pos = new BlockPos(0, 64, 6);
        ChargerBlockEntity charger = place(pos, SimpleMachines.MACHINES.get(Core.CHARGER));
        charger.energy().energy = 10_000;
        ItemStack drill = new ItemStack(SimpleMachines.TOOLS.get(0));
        drill.set(SimpleMachines.ENERGY, 0);
        charger.setItem(0, drill);
        NeoForgeLauncher.tick(server);
        assertEquals(500, charger.getItem(0).get(SimpleMachines.ENERGY));
        assertEquals(9_500, charger.energy().energy);
        charger.setItem(0, new ItemStack(SimpleMachines.MACHINES.get(Core.BATTERY), 2));
        NeoForgeLauncher.tick(server);
        assertEquals(250, charger.getItem(0).get(SimpleMachines.ENERGY));
        assertEquals(9_000, charger.energy().energy);

        EnergyHandler pack = ItemAccess.forStack(new ItemStack(SimpleMachines.entangledBackpack)).getCapability(Capabilities.Energy.ITEM);
        assertEquals(50_000, pack.getCapacityAsLong());
    }

    /** The player uses {@code held} on pos, hit at {@code x} from its west side. */
    static void use(ServerPlayer player, BlockPos pos, ItemStack held, double x) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos).add(x - 0.5, 0, 0), Direction.UP, pos, false));
    }

    /**
     * J05: through NeoForge's capabilities of a chest and a cauldron, an item pipe moves items from chest to chest, and a
     * fluid pipe asking for 250 mB fills a cauldron from a tank and drains it back, a whole bucket each way.
     */
    @Test
    void pipesMoveItemsBetweenChestsAndFillAndDrainACauldron() {
        ServerPlayer player = join("Plumber");
        BlockPos a = new BlockPos(0, 64, 12), pipe = a.relative(Direction.EAST), b = pipe.relative(Direction.EAST);
        place(a, block("minecraft:chest"));
        place(b, block("minecraft:chest"));
        ((Container) level.getBlockEntity(a)).setItem(0, item("minecraft:cobblestone", 20));
        use(player, pipe, item("simplemachines:item_pipe", 1), 0.5);
        use(player, pipe, item("simplemachines:screwdriver", 1), 0.05);
        for (int i = 0; i < 10; i++) NeoForgeLauncher.tick(server);
        assertEquals(8, ((Container) level.getBlockEntity(b)).getItem(0).getCount());

        BlockPos c = new BlockPos(4, 64, 12), fluidPipe = c.relative(Direction.EAST), cauldron = fluidPipe.relative(Direction.EAST);
        TankBlockEntity tank = place(c, SimpleMachines.tank);
        tank.set(Fluids.WATER, TankBlockEntity.BUCKET);
        place(cauldron, block("minecraft:cauldron"));
        use(player, fluidPipe, item("simplemachines:fluid_pipe", 1), 0.5);
        use(player, fluidPipe, item("simplemachines:screwdriver", 1), 0.05);
        for (int i = 0; i < 10; i++) NeoForgeLauncher.tick(server);
        assertSame(block("minecraft:water_cauldron"), level.getBlockState(cauldron).getBlock());
        assertEquals(0, tank.amount());
        // The tank's face goes from extract through off back to a link, the cauldron's to extract.
        use(player, fluidPipe, item("simplemachines:screwdriver", 1), 0.05);
        use(player, fluidPipe, item("simplemachines:screwdriver", 1), 0.05);
        use(player, fluidPipe, item("simplemachines:screwdriver", 1), 0.95);
        for (int i = 0; i < 10; i++) NeoForgeLauncher.tick(server);
        assertSame(block("minecraft:cauldron"), level.getBlockState(cauldron).getBlock());
        assertEquals(TankBlockEntity.BUCKET, tank.amount());
    }

    /** J06 and EnergyBuffer.pusher: biofuel (data map) goes into a generator and burns 2400 ticks, feeding the crusher beside it. */
    @Test
    void biofuelBurnsAndTheGeneratorFeedsItsNeighbour() {
        BlockPos pos = new BlockPos(0, 64, 18);
        GeneratorBlockEntity generator = place(pos, SimpleMachines.generator);
        ProcessBlockEntity crusher = place(pos.relative(Direction.EAST), SimpleMachines.MACHINES.get(Core.CRUSHER));
        var items = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(1, items.insert(ItemResource.of(new ItemStack(SimpleMachines.biofuelItem)), 1, tx));
            tx.commit();
        }
        NeoForgeLauncher.tick(server);
        assertTrue(generator.getItem(0).isEmpty());
        assertEquals(2400, Fuels.burn(level, new ItemStack(SimpleMachines.biofuelItem), generator));
        assertEquals(0, generator.energy().energy);
        assertEquals(40, crusher.energy().energy);
    }

    /** J30 on NeoForge: a generator's energy goes along a cable (CableEnergyHandler) into a crusher. */
    @Test
    void cablesCarryEnergyToTheirEnds() {
        BlockPos cable = new BlockPos(0, 64, 24);
        place(cable, SimpleMachines.cable);
        GeneratorBlockEntity generator = place(cable.relative(Direction.WEST), SimpleMachines.generator);
        ProcessBlockEntity crusher = place(cable.relative(Direction.EAST), SimpleMachines.MACHINES.get(Core.CRUSHER));
        generator.energy().energy = 1000;
        NeoForgeLauncher.tick(server);
        assertTrue(crusher.energy().energy > 0);
        assertEquals(1000 - crusher.energy().energy, generator.energy().energy);
    }

    /** J26 on NeoForge: the screwdriver's use goes through RightClickBlock and toggles the hit face's output. */
    @Test
    void screwdriverTogglesAMachineOutputThroughRightClickBlock() {
        BlockPos pos = new BlockPos(0, 64, 30);
        ProcessBlockEntity crusher = place(pos, SimpleMachines.MACHINES.get(Core.CRUSHER));
        ServerPlayer player = join("Fixer");
        ItemStack screwdriver = item("simplemachines:screwdriver", 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, screwdriver);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false);
        assertEquals(0, crusher.outputSides());
        assertSame(InteractionResult.SUCCESS, player.gameMode.useItemOn(player, level, screwdriver, InteractionHand.MAIN_HAND, hit));
        assertTrue(crusher.outputSides() != 0);
    }

    /** J65: on login the mod's crafting recipes are unlocked and its six machine recipe types are synced. */
    @Test
    void loginUnlocksRecipesAndSyncsMachineRecipeTypes() {
        ServerPlayer player = join("Crafter");
        assertTrue(player.unlockedRecipes.contains(SimpleMachines.id("quarry_assembly")));
        assertEquals(6, OnDatapackSyncEvent.sentTo(player).size());
        assertTrue(OnDatapackSyncEvent.sentTo(player).contains(SimpleMachines.CRUSHING));
    }

    /** J61: a chunk loader of an offline owner holds no ticket, gets it on join and again after a restart, loses it on leave, and the sweep on tick drops it without its device. */
    @Test
    void chunkLoadersFollowJoinLeaveAndTheTickSweep() {
        UUID owner = UUID.randomUUID();
        GlobalPos at = GlobalPos.of(Level.OVERWORLD, new BlockPos(0, 64, 36));
        ChunkLoaders loaders = ChunkLoaders.get(server);
        loaders.start(server, at, owner, 1);
        assertFalse(loaders.holding(at));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(owner, "Owner"));
        server.getPlayerList().connect(player);
        assertTrue(loaders.holding(at));
        NeoForgeLauncher.restart(server);
        loaders = ChunkLoaders.get(server);
        assertTrue(loaders.holding(at));
        server.getPlayerList().disconnect(player);
        assertFalse(loaders.holding(at));
        for (int i = 0; i < 100; i++) NeoForgeLauncher.tick(server);
        assertTrue(loaders.entries().isEmpty());
    }
}

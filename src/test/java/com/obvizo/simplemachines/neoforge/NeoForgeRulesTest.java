package com.obvizo.simplemachines.neoforge;

import static com.obvizo.simplemachines.neoforge.NeoForgeJobsTest.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.entangled.EntangledDeviceBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.machine.GeneratorBlockEntity;
import com.obvizo.simplemachines.machine.PoweredMenu;
import com.obvizo.simplemachines.pipe.TankBlockEntity;
import com.obvizo.simplemachines.pipe.Transfer;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the NeoForge jobs (J03-J05, J25-J26, J31) rest on: a probe inserts nothing,
 * capabilities follow each side's and item's rules, and an overloaded cable end blows only when
 * the root transaction commits.
 */
class NeoForgeRulesTest {
    @BeforeAll
    static void boot(@TempDir Path runDir) throws Exception {
        NeoForgeJobsTest.boot(runDir);
    }

    private static <T> T place(int x, int z, net.minecraft.world.level.block.Block block) {
        return NeoForgeJobsTest.place(new BlockPos(x, 80, z), block);
    }

    /** J05: NeoTransfer's probe only asks: the generator would take coal, stays empty, and refuses dirt. */
    @Test
    void probesInsertNothing() {
        GeneratorBlockEntity to = place(2, 0, SimpleMachines.generator);
        assertTrue(Transfer.probe.accepts(NeoForgeJobsTest.level, new BlockPos(2, 80, 0), Direction.UP, item("minecraft:coal", 1)));
        assertTrue(to.getItem(0).isEmpty());
        assertFalse(Transfer.probe.accepts(NeoForgeJobsTest.level, new BlockPos(2, 80, 0), Direction.UP, item("minecraft:dirt", 1)));
    }

    /** J03: the generator only gives energy, a privately linked entangled device offers nothing to automation, and the tank rounds to whole millibuckets. */
    @Test
    void capabilitiesFollowEachBlocksRules() {
        GeneratorBlockEntity generator = place(0, 8, SimpleMachines.generator);
        generator.energy().energy = 500;
        EnergyHandler out = NeoForgeJobsTest.level.getCapability(Capabilities.Energy.BLOCK, new BlockPos(0, 80, 8), Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, out.insert(100, tx));
            assertEquals(200, out.extract(300, tx));
            tx.commit();
        }
        assertEquals(300, generator.energy().energy);

        EntangledDeviceBlockEntity buffer = place(0, 12, SimpleMachines.MACHINES.get(Core.BUFFER));
        buffer.setLink(new EntangledLink(7, UUID.randomUUID(), true, ""));
        assertNull(NeoForgeJobsTest.level.getCapability(Capabilities.Item.BLOCK, new BlockPos(0, 80, 12), Direction.UP));
        assertNull(NeoForgeJobsTest.level.getCapability(Capabilities.Energy.BLOCK, new BlockPos(0, 80, 12), Direction.UP));

        TankBlockEntity tank = place(0, 16, SimpleMachines.tank);
        tank.set(Fluids.LAVA, 200);
        var fluid = NeoForgeJobsTest.level.getCapability(Capabilities.Fluid.BLOCK, new BlockPos(0, 80, 16), null);
        assertEquals(2, fluid.getAmountAsLong(0));
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, fluid.insert(FluidResource.of(Fluids.WATER), 10, tx));
            assertEquals(2, fluid.extract(0, FluidResource.of(Fluids.LAVA), 5, tx));
            tx.commit();
        }
        assertEquals(38, tank.amount());
    }

    /** J04: an item's energy capacity is read from the stack each time (energy cells count). */
    @Test
    void itemEnergyCapacityFollowsTheStack() {
        ItemStack drill = new ItemStack(SimpleMachines.TOOLS.get(0));
        drill.set(SimpleMachines.UPGRADES_FITTED, "energy_cell");
        assertEquals(100_000, ItemAccess.forStack(drill).getCapability(Capabilities.Energy.ITEM).getCapacityAsLong());
    }

    /** J31: an overloaded cable end is blown only when the root transaction commits; an aborted insert blows nothing. */
    @Test
    void overloadedCableEndBlowsOnlyOnRootCommit() {
        BlockPos cable = new BlockPos(0, 80, 20), end = cable.relative(Direction.EAST);
        place(0, 20, SimpleMachines.goldCable);
        place(1, 20, SimpleMachines.MACHINES.get(Core.CRUSHER));
        EnergyHandler wire = NeoForgeJobsTest.level.getCapability(Capabilities.Energy.BLOCK, cable, Direction.WEST);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, wire.insert(100, tx));
        }
        assertSame(SimpleMachines.MACHINES.get(Core.CRUSHER), NeoForgeJobsTest.level.getBlockState(end).getBlock());
        try (Transaction tx = Transaction.openRoot()) {
            wire.insert(100, tx);
            tx.commit();
        }
        assertTrue(NeoForgeJobsTest.level.getBlockEntity(end) == null);
    }

    /** J25, J26: RightClickBlock is left alone without a screwdriver, so the machine's own use opens its menu. */
    @Test
    void useWithoutAScrewdriverReachesTheMachine() {
        place(0, 24, SimpleMachines.MACHINES.get(Core.CRUSHER));
        var player = NeoForgeJobsTest.join("User");
        BlockPos pos = new BlockPos(0, 80, 24);
        player.gameMode.useItemOn(player, NeoForgeJobsTest.level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
        assertInstanceOf(PoweredMenu.class, player.containerMenu);
    }
}

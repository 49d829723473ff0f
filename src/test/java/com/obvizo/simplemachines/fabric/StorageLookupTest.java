/*
 * Checks what Fabric's storage lookups return for this mod: energy and item storages found by
 * world position and side, and energy storages found on item stacks. Both tests share one Play
 * world, booted once, so each test places its blocks at its own positions. Every transfer runs
 * inside an outer Transaction. A change lasts only when the transaction is committed; closing it
 * without a commit rolls the change back.
 */
package com.obvizo.simplemachines.fabric;

import static com.obvizo.simplemachines.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.Play;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.machine.PoweredMachineBlock;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import java.nio.file.Path;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.reborn.energy.api.EnergyStorage;

/** J03, J04: what the Fabric binding exposes through the storage lookups. */
class StorageLookupTest {
    /**
     * Shared by both tests and built once in boot. State such as the player's inventory slot 0
     * carries over from one test to the next.
     */
    static Play game;
    static final class_2350 NORTH = class_2350.field_11043;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        game = new Play(runDir);
    }

    /** J03: energy goes in at maxIn inside a transaction that can abort; items go in by recipe and out of the output only. */
    @Test
    void machineStoragesFollowTheirSideRules() {
        class_2338 pos = new class_2338(0, 64, 0);
        WorkBlockEntity furnace = game.place(pos, SimpleMachines.electricFurnace);
        // The furnace's energy storage is looked up through its north face; the battery checks
        // below show that the face can change what a storage allows.
        EnergyStorage energy = EnergyStorage.SIDED.find(game.world, pos, NORTH);
        // Of 500 offered, the furnace accepts 200. The transaction closes without a commit, so the
        // insert is aborted.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(200, energy.insert(500, tx));
        }
        // The aborted insert left nothing: the stored energy is still 0.
        assertEquals(0, furnace.energy().energy);
        try (Transaction tx = Transaction.openOuter()) {
            energy.insert(500, tx);
            // Committing keeps the 200 accepted this time.
            tx.commit();
        }
        assertEquals(200, furnace.energy().energy);

        // Dirt is refused (0 inserted) while raw iron is taken, so the item side admits only what
        // a recipe uses.
        assertEquals(0, game.insert(pos, NORTH, stack("minecraft:dirt", 1)));
        assertEquals(1, game.insert(pos, NORTH, stack("minecraft:raw_iron", 1)));
        // Puts two iron ingots straight into slot 1, which the extracts below treat as output.
        furnace.method_5447(1, stack("minecraft:iron_ingot", 2));
        var items = ItemStorage.SIDED.find(game.world, pos, NORTH);
        try (Transaction tx = Transaction.openOuter()) {
            // Raw iron sits in the input, so extracting it yields 0. Asking for 5 ingots yields
            // only the 2 present. Nothing is committed.
            assertEquals(0, items.extract(ItemVariant.of(stack("minecraft:raw_iron", 1)), 1, tx));
            assertEquals(2, items.extract(ItemVariant.of(stack("minecraft:iron_ingot", 1)), 5, tx));
        }

        class_2338 at = new class_2338(4, 64, 0);
        // The battery is placed four blocks away, so it is not next to the furnace.
        game.place(at, SimpleMachines.MACHINES.get(Core.BATTERY));
        // The battery allows extraction through its north face but not through its south face.
        assertTrue(EnergyStorage.SIDED.find(game.world, at, NORTH).supportsExtraction());
        assertFalse(EnergyStorage.SIDED.find(game.world, at, class_2350.field_11035).supportsExtraction());
    }

    /** J04: a held drill takes 1,000 FE a transfer into its energy component; a stack of two batteries takes none. */
    @Test
    void itemsHoldEnergyInTheirComponent() {
        // Slot 0 of the player's inventory, wrapped as a single-slot storage. The
        // ContainerItemContext built on it lets the energy storage write the changed stack back
        // into that slot.
        var hand = InventoryStorage.of(game.player.method_31548(), null).getSlot(0);
        game.player.method_31548().method_5447(0, stack("simplemachines:electric_drill", 1));
        try (Transaction tx = Transaction.openOuter()) {
            // Of 5000 offered, the drill takes 1000. Committing writes the new amount into the
            // stack.
            assertEquals(1000, EnergyStorage.ITEM.find(hand.getResource().toStack(), ContainerItemContext.ofSingleSlot(hand)).insert(5000, tx));
            tx.commit();
        }
        // Read back from the inventory slot, where the committed stack now sits.
        assertEquals(1000, game.player.method_31548().method_5438(0).method_57824(SimpleMachines.ENERGY));

        class_1799 batteries = stack(SimpleMachines.MACHINES.get(Core.BATTERY), 2);
        game.player.method_31548().method_5447(0, batteries);
        try (Transaction tx = Transaction.openOuter()) {
            // With two batteries in one stack, the insert accepts 0.
            assertEquals(0, EnergyStorage.ITEM.find(batteries, ContainerItemContext.ofSingleSlot(hand)).insert(5000, tx));
        }
        class_1799 steel = stack(SimpleMachines.MACHINES.get(Core.BATTERY), 1);
        // The block-state component gives the battery item the steel tier, and the next line fits
        // an energy_cell upgrade; together they give a capacity of 2,000,000.
        steel.method_57379(class_9334.field_49623, class_9275.field_49284.method_57420(PoweredMachineBlock.TIER, Tier.STEEL));
        steel.method_57379(SimpleMachines.UPGRADES_FITTED, "energy_cell");
        // Only the capacity is read here, so a constant context with no inventory behind it is
        // enough.
        assertEquals(2_000_000, EnergyStorage.ITEM.find(steel, ContainerItemContext.withConstant(steel)).getCapacity());
    }
}

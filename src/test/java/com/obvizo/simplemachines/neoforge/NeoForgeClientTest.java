package com.obvizo.simplemachines.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.client.EntangledBufferScreen;
import com.obvizo.simplemachines.client.QuarryRenderer;
import com.obvizo.simplemachines.client.TankRenderer;
import com.obvizo.simplemachines.client.WorktopRenderer;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.NeoForgeClientLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client as NeoForge's client binding registers it, booted by the NeoForge client start: J66 screens per
 * menu, J70-J74 block entity renderers, J74-J76 the tank, tool and battery items drawn through their item model
 * definitions with the registered special model and properties (spun by ClientTickEvent.Post), J77 the spark
 * particles, J78 the backpack key (sending J60's payload to the server).
 */
class NeoForgeClientTest {
    static Minecraft mc;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        mc = NeoForgeClientLauncher.start(runDir);
    }

    /** The layers the stack's item definition chooses for it in the player's hand. */
    static ItemStackRenderState drawn(ItemStack stack) {
        ItemStackRenderState state = new ItemStackRenderState();
        mc.getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.GUI, false, mc.level, mc.player, 0);
        return state;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) NeoForgeClientLauncher.tick(mc);
    }

    /**
     * J66, J70-J74: every menu of the mod has a screen; the quarry and the tank have their own renderers, other machines
     * the worktop's. A drill mounted on a tool stand is drawn in the frame through its definition's tool_parts select:
     * the fitted body without its bit, and the loose bit.
     */
    @Test
    void everyMenuHasAScreenAndMachinesTheirRenderers() {
        for (MenuType<?> type : BuiltInRegistries.MENU) {
            ResourceLocation id = BuiltInRegistries.MENU.getKey(type);
            if (id.getNamespace().equals("simplemachines")) assertTrue(MenuScreens.PROVIDERS.containsKey(type), id.toString());
        }
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        assertInstanceOf(QuarryRenderer.class, BlockEntityRenderers.FACTORIES.get(SimpleMachines.MACHINE_ENTITIES.get(Core.QUARRY)).create(context));
        assertInstanceOf(WorktopRenderer.class, BlockEntityRenderers.FACTORIES.get(SimpleMachines.MACHINE_ENTITIES.get(Core.CRUSHER)).create(context));
        assertInstanceOf(TankRenderer.class, BlockEntityRenderers.FACTORIES.get(SimpleMachines.tankEntity).create(context));

        BlockPos stand = new BlockPos(0, 1, 6);
        mc.server.overworld().setBlock(stand, SimpleMachines.toolStand.defaultBlockState(), 3);
        for (String part : List.of("iron_tool_frame", "screwdriver", "drill_motor", "screwdriver", "diamond_drill_bit")) {
            mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(SimpleMachines.id(part))));
            mc.gameMode.useBlock(new BlockHitResult(Vec3.atCenterOf(stand), Direction.UP, stand, false));
            ticks(1);
        }
        assertEquals(2 * 6 * 4, mc.frame.vertices(Sheets.translucentCullBlockSheet()).size());
    }

    /** J77, J78: both sparks have providers; the backpack key, read after the client tick, opens the worn backpack's screen. */
    @Test
    void sparksHaveProvidersAndTheKeyOpensTheBackpack() {
        assertNotNull(mc.particleEngine.createParticle(SimpleMachines.HOT_SPARK, 0, 70, 0, 0, 0, 0));
        assertNotNull(mc.particleEngine.createParticle(SimpleMachines.WHITE_SPARK, 0, 70, 0, 0, 0, 0));
        ItemStack pack = new ItemStack(SimpleMachines.entangledBackpack);
        pack.set(SimpleMachines.ENTANGLED_LINK, new EntangledLink(42, mc.serverPlayer.getUUID(), false, ""));
        pack.set(SimpleMachines.ENERGY, 5_000);
        mc.serverPlayer.setItemSlot(EquipmentSlot.CHEST, pack);
        mc.pressKey(66);
        ticks(2);
        assertInstanceOf(EntangledBufferScreen.class, mc.screen);
        mc.player.closeContainer();
    }

    /**
     * J75, J76: every item definition decodes through the client's registered types; through items/electric_drill.json a
     * held drill draws its bit, turned once digging spins it (spin); the battery's leaf follows its charge (charge).
     */
    @Test
    void toolAndBatteryDrawThroughTheirItemDefinitions() {
        assertTrue(mc.missing.isEmpty(), mc.missing.toString());
        BlockPos pos = new BlockPos(3, 0, 3);
        mc.server.overworld().setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone")).defaultBlockState(), 3);
        ItemStack drill = new ItemStack(BuiltInRegistries.ITEM.get(SimpleMachines.id("electric_drill")));
        drill.set(SimpleMachines.ENERGY, 10_000);
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, drill);
        ticks(1);
        ResourceLocation body = SimpleMachines.id("item/electric_drill_body");
        assertEquals(List.of(body, SimpleMachines.id("item/electric_drill_bit")), drawn(mc.player.getMainHandItem()).models());
        mc.gameMode.attackBlock(new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        ticks(8);
        assertEquals(List.of(body, SimpleMachines.id("item/electric_drill_bit_turned")), drawn(mc.player.getMainHandItem()).models());
        mc.gameMode.cancelBlockBreaking();
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        ItemStack battery = new ItemStack(BuiltInRegistries.ITEM.get(SimpleMachines.id("battery")));
        battery.set(SimpleMachines.ENERGY, BatteryBlockEntity.itemCapacity(battery) / 2);
        assertEquals(List.of(SimpleMachines.id("item/battery_2")), drawn(battery).models());
    }

    /** J74: through items/fluid_tank.json the tank_fluid special model draws the tank item's water, tinted, up to its level. */
    @Test
    void tankItemDrawsItsFluidThroughItsDefinition() {
        ItemStack tank = new ItemStack(SimpleMachines.tank);
        tank.set(SimpleMachines.TANK, new TankContents(Fluids.WATER, 648_000));
        MultiBufferSource.Recording out = new MultiBufferSource.Recording();
        drawn(tank).render(new PoseStack(), out, 0xF00000, OverlayTexture.NO_OVERLAY);
        List<VertexConsumer.Vertex> fluid = out.vertices(Sheets.translucentCullBlockSheet());
        assertEquals(0.5f, fluid.stream().map(VertexConsumer.Vertex::y).max(Float::compare).orElseThrow(), 1e-4);
        // Water's tint, from its fluid type's client extensions.
        assertTrue(fluid.stream().allMatch(v -> v.argb() == 0xFF3F76E4));
    }
}

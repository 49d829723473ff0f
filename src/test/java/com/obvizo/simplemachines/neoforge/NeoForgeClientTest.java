package com.obvizo.simplemachines.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.client.EntangledBufferScreen;
import com.obvizo.simplemachines.client.QuarryRenderer;
import com.obvizo.simplemachines.client.TankRenderer;
import com.obvizo.simplemachines.client.ToolEffects;
import com.obvizo.simplemachines.client.WorktopRenderer;
import com.obvizo.simplemachines.compat.jei.ViewerRecipes;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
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
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.NeoForgeClientLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client as NeoForge's client binding registers it, booted by the NeoForge client start: J66 screens per
 * menu, J70-J74 block entity renderers, J74 the tank's special model, J75-J76 the tool and battery item model
 * properties (spun by ClientTickEvent.Post), J77 the spark particles, J78 the backpack key, J80 the recipes the
 * client received.
 */
class NeoForgeClientTest {
    static Minecraft mc;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        mc = NeoForgeClientLauncher.start(runDir);
    }

    /** The property or renderer an item model's JSON names by {@code id} (with no fields), decoded as the game does. */
    static <P> P decode(Map<ResourceLocation, ? extends MapCodec<? extends P>> types, String id) {
        return types.get(SimpleMachines.id(id)).codec().parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow();
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) NeoForgeClientLauncher.tick(mc);
    }

    /** J66, J70-J74: every menu of the mod has a screen; the quarry and the tank have their own renderers, other machines the worktop's. */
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

    /** J75, J76: digging with a charged drill makes tool_running true and spin the holder's phase; charge gives the battery's bars. */
    @Test
    void itemModelPropertiesReadTheToolAndBattery() {
        ConditionalItemModelProperty running = decode(ConditionalItemModelProperty.TYPES, "tool_running");
        RangeSelectItemModelProperty spin = decode(RangeSelectItemModelProperty.TYPES, "spin");
        RangeSelectItemModelProperty charge = decode(RangeSelectItemModelProperty.TYPES, "charge");
        BlockPos pos = new BlockPos(3, 0, 3);
        mc.server.overworld().setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone")).defaultBlockState(), 3);
        ItemStack drill = new ItemStack(BuiltInRegistries.ITEM.get(SimpleMachines.id("electric_drill")));
        drill.set(SimpleMachines.ENERGY, 10_000);
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, drill);
        ticks(1);
        assertFalse(running.get(mc.player.getMainHandItem(), mc.level, mc.player, 0, ItemDisplayContext.GUI));
        mc.gameMode.attackBlock(new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        ticks(9);
        assertTrue(running.get(mc.player.getMainHandItem(), mc.level, mc.player, 0, ItemDisplayContext.GUI));
        float phase = spin.get(mc.player.getMainHandItem(), mc.level, mc.player, 0);
        assertTrue(phase > 0);
        assertEquals(ToolEffects.phase(mc.player, 1), phase, 1e-5);
        mc.gameMode.cancelBlockBreaking();
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        ItemStack battery = new ItemStack(BuiltInRegistries.ITEM.get(SimpleMachines.id("battery")));
        battery.set(SimpleMachines.ENERGY, BatteryBlockEntity.itemCapacity(battery) / 2);
        assertEquals(2, charge.get(battery, null, null, 0));
    }

    /** J74: the tank_fluid special model bakes a renderer that draws the tank item's water, tinted, up to its level. */
    @Test
    void tankSpecialModelDrawsTheFluid() {
        SpecialModelRenderer.Unbaked unbaked = decode(SpecialModelRenderer.Unbaked.TYPES, "tank_fluid");
        @SuppressWarnings("unchecked")
        SpecialModelRenderer<Object> renderer = (SpecialModelRenderer<Object>) unbaked.bake(mc.getEntityModels());
        ItemStack tank = new ItemStack(SimpleMachines.tank);
        tank.set(SimpleMachines.TANK, new TankContents(Fluids.WATER, 648_000));
        MultiBufferSource.Recording out = new MultiBufferSource.Recording();
        renderer.render(renderer.extractArgument(tank), ItemDisplayContext.GUI, new PoseStack(), out, 0xF00000, OverlayTexture.NO_OVERLAY, false);
        List<VertexConsumer.Vertex> fluid = out.vertices(Sheets.translucentCullBlockSheet());
        assertEquals(0.5f, fluid.stream().map(VertexConsumer.Vertex::y).max(Float::compare).orElseThrow(), 1e-4);
        // Water's tint, from its fluid type's client extensions.
        assertTrue(fluid.stream().allMatch(v -> v.argb() == 0xFF3F76E4));
    }

    /** J80: the recipe viewer's source is what RecipesReceivedEvent brought: the synced machine types, not smelting. */
    @Test
    void viewerRecipesAreTheReceivedOnes() {
        assertFalse(ViewerRecipes.source.apply(SimpleMachines.CRUSHING).isEmpty());
        assertTrue(ViewerRecipes.source.apply(RecipeType.SMELTING).isEmpty());
    }
}

/*
 * Performs client-only setup. It registers the backpack key, menu screens, block entity renderers,
 * particle providers and item model properties on the mod bus, and adds per-tick and recipe-sync
 * listeners on the game bus. It also assigns static hooks (BackpackKey.send, ConduitRenderer.look,
 * ViewerRecipes.source) so shared client code can use NeoForge fluid rendering, networking and
 * recipe data.
 */
package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.client.AutoCrafterScreen;
import com.obvizo.simplemachines.client.BackpackKey;
import com.obvizo.simplemachines.client.BatteryCharge;
import com.obvizo.simplemachines.client.ConduitRenderer;
import com.obvizo.simplemachines.client.EnergyScreen;
import com.obvizo.simplemachines.client.EntangledBufferScreen;
import com.obvizo.simplemachines.client.EntangledPadScreen;
import com.obvizo.simplemachines.client.EntangledProgrammerScreen;
import com.obvizo.simplemachines.client.EntangledRelayScreen;
import com.obvizo.simplemachines.client.EntangledTankScreen;
import com.obvizo.simplemachines.client.FilterScreen;
import com.obvizo.simplemachines.client.HotSparkParticle;
import com.obvizo.simplemachines.client.MachineScreen;
import com.obvizo.simplemachines.client.PoweredScreen;
import com.obvizo.simplemachines.client.QuarryRenderer;
import com.obvizo.simplemachines.client.TankItemRenderer;
import com.obvizo.simplemachines.client.TankRenderer;
import com.obvizo.simplemachines.client.ToolEffects;
import com.obvizo.simplemachines.client.ToolRunning;
import com.obvizo.simplemachines.client.ToolSpin;
import com.obvizo.simplemachines.client.ToolStandRenderer;
import com.obvizo.simplemachines.client.WindTurbineRenderer;
import com.obvizo.simplemachines.client.WorktopRenderer;
import com.obvizo.simplemachines.compat.jei.ViewerRecipes;
import com.obvizo.simplemachines.entangled.EntangledBackpackItem;
import com.obvizo.simplemachines.machine.PoweredMenu;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.client.event.RegisterConditionalItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = SimpleMachines.MODID, dist = Dist.CLIENT)
public class SimpleMachinesNeoForgeClient {
    public SimpleMachinesNeoForgeClient(IEventBus modBus) {
        // After each client tick, tool effects run first and then the backpack key is polled.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> {
            ToolEffects.tick(Minecraft.getInstance());
            BackpackKey.tick(Minecraft.getInstance());
        });
        // Sends the single open payload that the common side registers under version "1" and
        // answers with openWorn.
        BackpackKey.send = () -> ClientPacketDistributor.sendToServer(EntangledBackpackItem.OpenPayload.INSTANCE);
        modBus.addListener((RegisterKeyMappingsEvent e) -> e.register(BackpackKey.KEY));
        // Fluids in pipes and tank items are drawn with their type's still texture and tint.
        ConduitRenderer.look = new ConduitRenderer.FluidLook() {
            @Override
            public TextureAtlasSprite sprite(Fluid fluid) {
                // The sprite comes from the block atlas, looked up by the fluid type's still
                // texture.
                return Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(IClientFluidTypeExtensions.of(fluid).getStillTexture());
            }

            @Override
            public int tint(Fluid fluid, BlockAndTintGetter level, BlockPos pos) {
                // The tint is taken for the fluid's default state at the given position.
                return IClientFluidTypeExtensions.of(fluid).getTintColor(fluid.defaultFluidState(), level, pos);
            }
        };
        // HIGHEST priority replaces ViewerRecipes.source before lower-priority listeners of the
        // same event run. The lambda captures this sync's map, so each new recipe sync swaps the
        // source, and the type is cast raw to RecipeType for the lookup.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (RecipesReceivedEvent e) -> {
            RecipeMap map = e.getRecipeMap();
            ViewerRecipes.source = type -> map.byType((RecipeType) type);
        });
        modBus.addListener((RegisterConditionalItemModelPropertyEvent e) ->
                e.register(SimpleMachines.id("tool_running"), ToolRunning.MAP_CODEC));
        modBus.addListener((RegisterParticleProvidersEvent e) -> {
            e.registerSpriteSet(SimpleMachines.HOT_SPARK, HotSparkParticle::provider);
            e.registerSpriteSet(SimpleMachines.WHITE_SPARK, HotSparkParticle::whiteProvider);
        });
        modBus.addListener((RegisterRangeSelectItemModelPropertyEvent e) -> {
            e.register(SimpleMachines.id("spin"), ToolSpin.MAP_CODEC);
            e.register(SimpleMachines.id("charge"), BatteryCharge.MAP_CODEC);
        });
        modBus.addListener((RegisterSpecialModelRendererEvent e) ->
                e.register(SimpleMachines.id("tank_fluid"), TankItemRenderer.Unbaked.MAP_CODEC));
        modBus.addListener((RegisterMenuScreensEvent e) -> {
            // Every menu type in MENUS shares PoweredScreen. The rest are mapped one by one, with
            // MachineScreen and EnergyScreen each reused for several menus.
            for (MenuType<PoweredMenu> m : SimpleMachines.MENUS.values()) e.register(m, PoweredScreen::new);
            e.register(SimpleMachines.ALLOY_MENU, MachineScreen::new);
            e.register(SimpleMachines.FILTER_MENU, FilterScreen::new);
            e.register(SimpleMachines.CRAFTER_MENU, AutoCrafterScreen::new);
            e.register(SimpleMachines.PROGRAMMER_MENU, EntangledProgrammerScreen::new);
            e.register(SimpleMachines.BUFFER_MENU, EntangledBufferScreen::new);
            e.register(SimpleMachines.TANK_MENU, EntangledTankScreen::new);
            e.register(SimpleMachines.RELAY_MENU, EntangledRelayScreen::new);
            e.register(SimpleMachines.PAD_MENU, EntangledPadScreen::new);
            e.register(SimpleMachines.EXTRUDER_MENU, MachineScreen::new);
            e.register(SimpleMachines.GENERATOR_MENU, EnergyScreen::new);
            e.register(SimpleMachines.ROLLING_MILL_MENU, EnergyScreen::new);
            e.register(SimpleMachines.ELECTRIC_FURNACE_MENU, EnergyScreen::new);
        });
        modBus.addListener((EntityRenderersEvent.RegisterRenderers e) -> {
            // Each NEW_CORES entity type goes through renderer(), which gives the quarry its own
            // renderer.
            for (Core core : SimpleMachines.NEW_CORES) renderer(e, SimpleMachines.MACHINE_ENTITIES.get(core));
            e.registerBlockEntityRenderer(SimpleMachines.chassisEntity, WorktopRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.conduitEntity, ConduitRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.windEntity, WindTurbineRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.tankEntity, TankRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.toolStandEntity, ToolStandRenderer::new);
            // The generator, rolling mill and electric furnace reuse WorktopRenderer, as the
            // chassis does.
            e.registerBlockEntityRenderer(SimpleMachines.generatorEntity, WorktopRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.rollingMillEntity, WorktopRenderer::new);
            e.registerBlockEntityRenderer(SimpleMachines.electricFurnaceEntity, WorktopRenderer::new);
        });
    }

    /**
     * Matches the quarry entry by identity, and gives every other type WorktopRenderer. T is
     * inferred at the call only to make the unchecked cast compile.
     */
    @SuppressWarnings("unchecked")
    private static <T extends WorkBlockEntity> void renderer(EntityRenderersEvent.RegisterRenderers e, BlockEntityType<?> type) {
        if (type == SimpleMachines.MACHINE_ENTITIES.get(Core.QUARRY)) e.registerBlockEntityRenderer((BlockEntityType<QuarryBlockEntity>) type, QuarryRenderer::new);
        else e.registerBlockEntityRenderer((BlockEntityType<T>) type, WorktopRenderer::new);
    }
}

/*
 * Sets up the client side at startup. End-of-tick handlers drive tool effects and the backpack
 * key, whose send hook posts the open-backpack payload to the server. Item properties, particles,
 * built-in item renderers, menu screens and block entity renderers are registered here. A
 * model-loading plugin adds extra tool models, wraps this mod's class_816 unbaked models in
 * BakeOnce so each instance is baked once, and passes this mod's baked models through
 * EulerQuads.fix. The hooks set on ViewerRecipes, ToolItemRenderer and ConduitRenderer read the
 * running client when they are called, not at registration.
 */
package com.obvizo.simplemachines.fabric;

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
import com.obvizo.simplemachines.client.EulerQuads;
import com.obvizo.simplemachines.client.FilterScreen;
import com.obvizo.simplemachines.client.HotSparkParticle;
import com.obvizo.simplemachines.client.MachineScreen;
import com.obvizo.simplemachines.client.PoweredScreen;
import com.obvizo.simplemachines.client.QuarryRenderer;
import com.obvizo.simplemachines.client.TankItemRenderer;
import com.obvizo.simplemachines.client.TankRenderer;
import com.obvizo.simplemachines.client.ToolEffects;
import com.obvizo.simplemachines.client.ToolItemRenderer;
import com.obvizo.simplemachines.client.ToolRunning;
import com.obvizo.simplemachines.client.ToolSpin;
import com.obvizo.simplemachines.client.ToolStandRenderer;
import com.obvizo.simplemachines.client.WindTurbineRenderer;
import com.obvizo.simplemachines.client.WorktopRenderer;
import com.obvizo.simplemachines.compat.jei.ViewerRecipes;
import com.obvizo.simplemachines.entangled.EntangledBackpackItem;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1100;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3665;
import net.minecraft.class_3929;
import net.minecraft.class_3956;
import net.minecraft.class_4730;
import net.minecraft.class_5272;
import net.minecraft.class_5616;
import net.minecraft.class_7775;
import net.minecraft.class_7923;
import net.minecraft.class_816;
import net.minecraft.class_8786;

/**
 * Client entry point: registers key bindings, item properties, particles, item and block
 * entity renderers, model hooks and menu screens.
 */
public class SimpleMachinesFabricClient implements ClientModInitializer
{
  @Override
  public void onInitializeClient()
  {
    ClientTickEvents.END_CLIENT_TICK
        .register(client -> ToolEffects.tick(client));

    KeyBindingHelper.registerKeyBinding(BackpackKey.KEY);
    ClientTickEvents.END_CLIENT_TICK
        .register(BackpackKey::tick);
    // BackpackKey calls this hook to ask the server to open the worn backpack, and every call
    // sends the same shared INSTANCE.
    BackpackKey.send = () ->
        ClientPlayNetworking.send(EntangledBackpackItem.OpenPayload.INSTANCE);

    // synced reads the client level on every call, so recipe viewers get the current level's
    // recipes, or an empty list before any level is loaded.
    ViewerRecipes.source = SimpleMachinesFabricClient::synced;

    // Each item property is keyed by this mod's id, and the object registered with it supplies the
    // value that models select on.
    class_5272.method_27881(SimpleMachines.id("tool_running"), ToolRunning.INSTANCE);
    ParticleFactoryRegistry.getInstance().register(
        SimpleMachines.HOT_SPARK,
        HotSparkParticle::provider);
    ParticleFactoryRegistry.getInstance().register(
        SimpleMachines.WHITE_SPARK,
        HotSparkParticle::whiteProvider);
    class_5272.method_27881(SimpleMachines.id("spin"), ToolSpin.INSTANCE);
    class_5272.method_27881(SimpleMachines.id("charge"), BatteryCharge.INSTANCE);
    class_5272.method_27881(SimpleMachines.id("tool_holder"), ToolItemRenderer.HOLDER);
    // Each tool id is looked up in the item registry at this point, and every render call fetches
    // ToolItemRenderer.get() afresh rather than holding on to a single renderer.
    for (String tool : ToolItemRenderer.TOOLS)
    {
      BuiltinItemRendererRegistry.INSTANCE.register(
          class_7923.field_41178.method_10223(SimpleMachines.id(tool)),
          (stack, ctx, pose, buffers, light, overlay) -> ToolItemRenderer.get().method_3166(
              stack, ctx, pose, buffers, light, overlay));
    }
    ModelLoadingPlugin.register(ctx ->
    {
      // The resource manager is taken from the running client when the plugin runs, and both the
      // extra tool models and EulerQuads load from it.
      var rm = class_310.method_1551().method_1478();
      ctx.addModels(ToolItemRenderer.leafModels(rm));
      EulerQuads.load(rm);
      // Each of this mod's multipart models is wrapped once per unbaked instance, so that
      // instance is baked only a single time.
      Map<class_1100, class_1100> baked = Collections.synchronizedMap(new IdentityHashMap<>());
      // Only class_816 models whose top-level id is in this mod's namespace are wrapped; every
      // other model, including one with no top-level id, passes through unchanged.
      ctx.modifyModelBeforeBake().register((model, context) -> model instanceof class_816
          && context.topLevelId() != null
          && context.topLevelId().comp_2875().method_12836().equals(SimpleMachines.MODID)
          ? baked.computeIfAbsent(model, BakeOnce::new) : model);
      ctx.modifyModelAfterBake().register((model, context) ->
      {
        // The resource id is preferred, with the top-level id as a fallback; when neither exists
        // the model is returned untouched.
        var id = context.resourceId() != null ? context.resourceId()
            : context.topLevelId() != null ? context.topLevelId().comp_2875() : null;
        return id != null && id.method_12836().equals(SimpleMachines.MODID)
            ? EulerQuads.fix(model) : model;
      });
    });
    // The model manager is read from the client at call time, so each lookup sees whatever models
    // are loaded when a render asks for them.
    ToolItemRenderer.models =
        id -> class_310.method_1551().method_1554().getModel(id);
    BuiltinItemRendererRegistry.INSTANCE.register(
        SimpleMachines.tank,
        (stack, ctx, pose, buffers, light, overlay) -> TankItemRenderer.get()
            .method_3166(stack, ctx, pose, buffers, light, overlay));
    // Sprite and colour come from the fluid's own registered render handler; sprites fall
    // back to water's handler when the fluid has none.
    ConduitRenderer.look = new ConduitRenderer.FluidLook()
    {
      @Override
      public class_1058 sprite(class_3611 fluid)
      {
        // Only the sprite falls back to water's handler, and getFluidSprites receives a null level
        // and position here, with the first sprite of the returned array being used.
        var handler = FluidRenderHandlerRegistry.INSTANCE.get(fluid);
        if (handler == null) handler = FluidRenderHandlerRegistry.INSTANCE.get(class_3612.field_15910);
        return handler.getFluidSprites(null, null, fluid.method_15785())[0];
      }

      @Override
      public int tint(class_3611 fluid, class_1920 level, class_2338 pos)
      {
        var handler = FluidRenderHandlerRegistry.INSTANCE.get(fluid);
        // Tint has no water fallback: without a handler it is opaque white, which leaves the
        // sprite's own colours unchanged.
        return handler == null ? 0xFFFFFFFF
            : handler.getFluidColor(level, pos, fluid.method_15785());
      }
    };

    // Several menus share a screen class: MachineScreen serves both the alloy furnace and the
    // extruder, and EnergyScreen serves the generator, the rolling mill and the electric furnace.
    class_3929.method_17542(SimpleMachines.ALLOY_MENU, MachineScreen::new);
    class_3929.method_17542(SimpleMachines.FILTER_MENU, FilterScreen::new);
    class_3929.method_17542(SimpleMachines.CRAFTER_MENU, AutoCrafterScreen::new);
    class_3929.method_17542(SimpleMachines.PROGRAMMER_MENU, EntangledProgrammerScreen::new);
    class_3929.method_17542(SimpleMachines.BUFFER_MENU, EntangledBufferScreen::new);
    class_3929.method_17542(SimpleMachines.TANK_MENU, EntangledTankScreen::new);
    class_3929.method_17542(SimpleMachines.RELAY_MENU, EntangledRelayScreen::new);
    class_3929.method_17542(SimpleMachines.PAD_MENU, EntangledPadScreen::new);
    class_3929.method_17542(SimpleMachines.EXTRUDER_MENU, MachineScreen::new);
    class_3929.method_17542(SimpleMachines.GENERATOR_MENU, EnergyScreen::new);
    class_3929.method_17542(SimpleMachines.ROLLING_MILL_MENU, EnergyScreen::new);
    class_3929.method_17542(SimpleMachines.ELECTRIC_FURNACE_MENU, EnergyScreen::new);
    // Every menu held in MENUS is given a PoweredScreen.
    for (var menu : SimpleMachines.MENUS.values()) class_3929.method_17542(menu, PoweredScreen::new);

    // Each type in NEW_CORES gets its renderer chosen in renderer(), and the generator, rolling
    // mill and electric furnace below use the same worktop renderer.
    for (var core : SimpleMachines.NEW_CORES) renderer(SimpleMachines.MACHINE_ENTITIES.get(core));
    class_5616.method_32144(SimpleMachines.chassisEntity, WorktopRenderer::new);
    class_5616.method_32144(SimpleMachines.conduitEntity, ConduitRenderer::new);
    class_5616.method_32144(SimpleMachines.windEntity, WindTurbineRenderer::new);
    class_5616.method_32144(SimpleMachines.tankEntity, TankRenderer::new);
    class_5616.method_32144(SimpleMachines.toolStandEntity, ToolStandRenderer::new);
    // These machines share the worktop renderer.
    class_5616.method_32144(SimpleMachines.generatorEntity, WorktopRenderer::new);
    class_5616.method_32144(SimpleMachines.rollingMillEntity, WorktopRenderer::new);
    class_5616.method_32144(SimpleMachines.electricFurnaceEntity, WorktopRenderer::new);
  }

  /** The quarry gets its own renderer; every other machine the shared worktop renderer. */
  private static <T extends WorkBlockEntity> void renderer(class_2591<?> type)
  {
    // The type is compared by reference with the quarry's registered type; the unchecked casts
    // depend on that match, and on every other type holding WorkBlockEntity instances, because T
    // is never checked at runtime.
    if (type == SimpleMachines.MACHINE_ENTITIES.get(Core.QUARRY))
      class_5616.method_32144((class_2591<QuarryBlockEntity>) type, QuarryRenderer::new);
    else
      class_5616.method_32144((class_2591<T>) type, WorktopRenderer::new);
  }

  /** Wraps an unbaked model so that it is baked only once; later bakes return the first result. */
  private static final class BakeOnce implements class_1100
  {
    private final class_1100 inner;
    /**
     * Stays null until the first bake and then serves every later call, whatever baker, sprites or
     * state that call passes.
     */
    private class_1087 baked;

    BakeOnce(class_1100 inner) { this.inner = inner; }

    /**
     * Dependency listing and parent resolution are passed straight through to the wrapped model.
     */
    @Override
    public Collection<class_2960> method_4755() { return inner.method_4755(); }
    @Override
    public void method_45785(Function<class_2960, class_1100> getter) { inner.method_45785(getter); }
    /**
     * Synchronized so that concurrent first bakes share one result, while a null result from the
     * inner model leaves the cache empty and the next call bakes again.
     */
    @Override
    public synchronized class_1087 method_4753(
        class_7775 baker,
        Function<class_4730, class_1058> sprites,
        class_3665 state)
    {
      if (baked == null) baked = inner.method_4753(baker, sprites, state);
      return baked;
    }
  }

  /** Recipes of the given type from the client level's recipe manager, or none without a level. */
  private static Collection<? extends class_8786<?>> synced(class_3956<?> type)
  {
    // This level field is null while no client level is loaded, which is what the empty list
    // covers.
    var level = class_310.method_1551().field_1687;
    // The raw cast to class_3956 drops the wildcard so the recipe manager lookup will accept it,
    // and the result lists that type's recipes as known to the client.
    return level == null ? List.of() : level.method_8433().method_30027((class_3956) type);
  }
}

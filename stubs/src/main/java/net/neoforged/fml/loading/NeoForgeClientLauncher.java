package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.launch.FabricClientLauncher;
import net.fabricmc.loader.launch.MixinLoader;
import net.minecraft.class_1132;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8786;
import net.minecraft.class_819;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.crafting.RecipeMap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/**
 * Stand-in for FML's and the game's client start: first (once per JVM, before the game's classes load) it applies
 * the mixin configs the toml's [[mixins]] tables name through Mixin ({@link MixinLoader}, beside the multipart
 * model's Selector); the mods load as {@link NeoForgeLauncher} loads them, as a client (the {@code dist = CLIENT}
 * classes too, then the client registration events: key mappings, menu screens, particles, renderers, item model
 * properties, special model renderers); the integrated server starts, the client loads its resources (with the
 * item model definitions, as the newer game does: {@link net.minecraft.client.renderer.item.ItemModelResolver}),
 * its player joins and it receives the recipes sent to it (RecipesReceivedEvent).
 * {@link #tick} runs the server tick, the client tick, then ClientTickEvent.Post, and draws a frame. {@link #main} prints what the
 * client registered, ticks once and stops.
 */
public final class NeoForgeClientLauncher {
    private static boolean mixins;

    private NeoForgeClientLauncher() {
    }

    /** A client whose integrated server runs in {@code runDir}, with its player joined. */
    public static synchronized class_310 start(Path runDir) {
        if (!mixins) {
            MixinLoader.apply(NeoForgeLauncher.mixinConfigs(), class_819.class);
            mixins = true;
        }
        NeoForgeLauncher.load(Dist.CLIENT);
        class_310 client = new class_310(NeoForgeLauncher.serve(new class_1132(runDir)));
        client.reloadResources();
        client.getItemModelResolver().load(client);
        client.join(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        List<class_8786<?>> sent = new ArrayList<>();
        for (class_8786<?> r : client.server.method_3772().method_8126()) {
            if (OnDatapackSyncEvent.sentTo(client.serverPlayer).contains(r.comp_1933().method_17716())) sent.add(r);
        }
        NeoForge.EVENT_BUS.post(new RecipesReceivedEvent(RecipeMap.create(sent)));
        return client;
    }

    /** One tick: the server's (with ServerTickEvent.Post), then the client's, then ClientTickEvent.Post. */
    public static void tick(class_310 client) {
        NeoForgeLauncher.tick(client.server);
        client.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        client.render();
    }

    public static void main(String[] args) throws IOException {
        class_310 client = start(Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run")));
        FabricClientLauncher.printRegistered(client);
        print("conditional item model properties", ConditionalItemModelProperty.TYPES);
        print("range select item model properties", RangeSelectItemModelProperty.TYPES);
        print("special model renderers", SpecialModelRenderer.Unbaked.TYPES);
        tick(client);
        System.out.println("unresolved client resources: " + (client.missing.isEmpty() ? "none" : client.missing));
        System.out.println("ticked client and server to game time " + client.field_1687.method_8510() + "; stopping");
    }

    private static void print(String what, Map<class_2960, ? extends MapCodec<?>> types) {
        FabricClientLauncher.print(what, types.keySet().stream().map(String::valueOf).toList());
    }
}

package net.fabricmc.loader.launch;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mezz.jei.JeiRuntime;
import mezz.jei.api.IModPlugin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1132;
import net.minecraft.class_1792;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_5272;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_7923;

/**
 * Stand-in for Fabric Loader and the game's client start: it does their part for one mod and no more. First (once
 * per JVM, before the game's classes load) it applies the mixin configs fabric.mod.json names through Mixin
 * ({@link MixinLoader}). It starts the integrated server as {@link FabricServerLauncher} does (main entries, data),
 * creates the {@code client} entry classes and calls onInitializeClient (once per JVM), loads the client resources,
 * joins a player, and starts JEI ({@link JeiRuntime}) with the {@code jei_mod_plugin} entries.
 * {@link #tick} runs the server tick, the client tick, then END_CLIENT_TICK, and draws a frame. {@link #main}
 * prints what the client registered, ticks once and stops.
 */
public final class FabricClientLauncher {
    private static boolean initialized;

    private FabricClientLauncher() {
    }

    /** A client whose integrated server runs in {@code runDir}, with its player joined. */
    public static synchronized class_310 start(Path runDir) {
        if (!initialized) {
            List<String> configs = new ArrayList<>();
            FabricServerLauncher.modJson().getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
            MixinLoader.apply(configs, class_2960.class);
        }
        class_1132 server = FabricServerLauncher.start(new class_1132(runDir));
        class_310 client = new class_310(server);
        if (!initialized) {
            for (String name : FabricServerLauncher.entrypoints("client")) {
                ((ClientModInitializer) FabricServerLauncher.instantiate(name)).onInitializeClient();
            }
            initialized = true;
        }
        client.reloadResources();
        client.join(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        JeiRuntime.start(FabricServerLauncher.entrypoints("jei_mod_plugin").stream().map(n -> (IModPlugin) FabricServerLauncher.instantiate(n)).toList());
        return client;
    }

    /** One tick: the server's, then the client's, then END_CLIENT_TICK, then a frame. */
    public static void tick(class_310 client) {
        FabricServerLauncher.tick(client.server);
        client.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.render();
    }

    public static void main(String[] args) throws IOException {
        class_310 client = start(Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run")));
        printRegistered(client);
        System.out.println(JeiRuntime.current().describe());
        tick(client);
        System.out.println("unresolved client resources: " + (client.missing.isEmpty() ? "none" : client.missing));
        System.out.println("ticked client and server to game time " + client.field_1687.method_8510() + "; stopping");
    }

    /** Prints what the client registered: screens, block entity and item renderers, predicates, particles, keys. */
    public static void printRegistered(class_310 client) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<class_3917<?>, class_3929.class_3930<?, ?>> e : class_3929.PROVIDERS.entrySet()) {
            lines.add(class_7923.field_41187.method_10221(e.getKey()) + " -> " + screen(client, e.getKey(), e.getValue()));
        }
        print("screens per menu type", lines);
        lines.clear();
        for (Map.Entry<class_2591<?>, class_5614<?>> e : class_5616.FACTORIES.entrySet()) {
            lines.add(class_7923.field_41181.method_10221(e.getKey()) + " -> "
                    + e.getValue().create(new class_5614.class_5615()).getClass().getSimpleName());
        }
        print("block entity renderers", lines);
        lines.clear();
        for (class_1792 item : BuiltinItemRendererRegistry.INSTANCE.renderers.keySet()) lines.add(String.valueOf(class_7923.field_41178.method_10221(item)));
        print("item renderers", lines);
        lines.clear();
        class_5272.GLOBAL.keySet().forEach(id -> lines.add(id.toString()));
        print("model predicates", lines);
        lines.clear();
        ParticleFactoryRegistry.getInstance().pending.keySet().forEach(t -> lines.add(String.valueOf(class_7923.field_41180.method_10221(t))));
        print("particle factories", lines);
        lines.clear();
        for (class_304 key : KeyBindingHelper.REGISTERED) lines.add(key.translationKey + " (key " + key.code + ", " + key.category + ")");
        print("key bindings", lines);
    }

    @SuppressWarnings("unchecked")
    private static String screen(class_310 client, class_3917<?> type, class_3929.class_3930<?, ?> provider) {
        var menu = type.create(0, client.field_1724.method_31548());
        return ((class_3929.class_3930<net.minecraft.class_1703, ?>) provider)
                .create(menu, client.field_1724.method_31548(), net.minecraft.class_2561.method_43473()).getClass().getSimpleName();
    }

    public static void print(String what, List<String> lines) {
        System.out.println(lines.size() + " " + what + ": " + String.join(", ", lines));
    }
}

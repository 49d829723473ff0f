package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_2378;
import net.minecraft.class_2609;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.CapabilityHooks;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterConditionalItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for FML's and the dedicated server's start, for the mods in META-INF/neoforge.mods.toml
 * on the class path, and no more: it creates their {@code @Mod} classes (found in the folder or jar
 * holding the toml, for this dist) with a mod event bus, posts RegisterEvent per registry in the
 * game's order, then RegisterCapabilitiesEvent (NeoForge's own providers for vanilla chests and
 * cauldrons after the mods') and RegisterPayloadHandlersEvent; it starts a server
 * with the data packs loaded (tags, recipes, the furnace_fuels data map), posts ServerStartedEvent,
 * and ticks it (levels, then ServerTickEvent.Post); {@link #restart} restarts it. Joining and leaving players get their events
 * from the game (PlayerList). {@link #main} prints what each registry got, ticks once and stops.
 * {@link NeoForgeClientLauncher} starts it as a client.
 */
public final class NeoForgeLauncher {
    /** The registries in the order the game makes them. */
    private static final List<class_2378<?>> REGISTRIES = List.of(class_7923.field_49658, class_7923.field_41172,
            class_7923.field_41180, class_7923.ATTRIBUTE, class_7923.field_41173, class_7923.field_41175,
            class_7923.field_41178, class_7923.field_41181, class_7923.field_41187, class_7923.field_41188,
            class_7923.field_41189, class_7923.field_44687, class_7923.TICKET_TYPE);
    private static final List<String> MOD_IDS = new ArrayList<>();
    private static final Set<Class<?>> CONSTRUCTED = new HashSet<>();
    private static IEventBus modBus;
    private static boolean client;

    private NeoForgeLauncher() {
    }

    /** Loads the mods once per JVM (as a dedicated server) and starts a server whose run directory is {@code runDir}. */
    public static synchronized MinecraftServer start(Path runDir) {
        load(Dist.DEDICATED_SERVER);
        return serve(new MinecraftServer(runDir));
    }

    /** The server's start: the data loaded, then ServerStartedEvent. */
    static <S extends MinecraftServer> S serve(S server) {
        FabricServerLauncher.loadData(server);
        loadFuels();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    /** Restarts the server as a new process finds it (saved, reloaded, no tickets), then serves it again: data, ServerStartedEvent. */
    public static MinecraftServer restart(MinecraftServer server) {
        server.saveAndReload();
        return serve(server);
    }

    /** One server tick: every level ticks, then ServerTickEvent.Post. */
    public static void tick(MinecraftServer server) {
        server.tickWorlds();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run")));
        for (class_2378<?> registry : REGISTRIES) print(registry);
        FabricServerLauncher.printRecipes(server);
        tick(server);
        System.out.println("ticked to game time " + server.method_30002().method_8510() + "; stopping");
    }

    /**
     * Loads the mods once per JVM; a client load after a server load in the same JVM adds the client's half:
     * the {@code dist = CLIENT} classes and the client registration events.
     */
    static void load(Dist dist) {
        boolean first = modBus == null;
        if (!first && (dist != Dist.CLIENT || client)) return;
        if (first) {
            class_2966.method_12851();
            modBus = BusBuilder.builder().build();
        }
        URL toml = NeoForgeLauncher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/neoforge.mods.toml is not on the class path");
        try {
            if (first) MOD_IDS.addAll(values(Files.readAllLines(Path.of(toml.toURI())), "[[mods]]", "modId"));
            for (Class<?> type : modClasses(Path.of(toml.toURI()).getParent().getParent())) {
                Mod mod = type.getAnnotation(Mod.class);
                if (MOD_IDS.contains(mod.value()) && Arrays.asList(mod.dist()).contains(dist) && CONSTRUCTED.add(type)) {
                    type.getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the mods", e);
        }
        if (first) {
            for (class_2378<?> registry : REGISTRIES) post(new RegisterEvent(registry));
            CapabilityHooks.registerVanillaProviders(post(new RegisterCapabilitiesEvent()));
            post(new RegisterPayloadHandlersEvent());
        }
        if (dist != Dist.CLIENT) return;
        client = true;
        post(new RegisterKeyMappingsEvent());
        post(new RegisterMenuScreensEvent());
        post(new RegisterParticleProvidersEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
        post(new RegisterConditionalItemModelPropertyEvent());
        post(new RegisterRangeSelectItemModelPropertyEvent());
        post(new RegisterSpecialModelRendererEvent());
    }

    private static <E extends Event> E post(E event) {
        return modBus.post(event);
    }

    /** The config of each [[mixins]] table of the toml. */
    static List<String> mixinConfigs() {
        try {
            URL toml = NeoForgeLauncher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            return values(Files.readAllLines(Path.of(toml.toURI())), "[[mixins]]", "config");
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot read META-INF/neoforge.mods.toml", e);
        }
    }

    /** The value of {@code key} in each table {@code name} of the toml. */
    private static List<String> values(List<String> lines, String name, String key) {
        List<String> ids = new ArrayList<>();
        String table = "";
        for (String line : lines) {
            String l = line.strip();
            if (l.startsWith("[")) table = l;
            else if (table.equals(name) && l.startsWith(key)) ids.add(l.substring(l.indexOf('"') + 1, l.lastIndexOf('"')));
        }
        return ids;
    }

    /** The classes under root that carry @Mod, as FML's scan of the mod file finds them. */
    private static List<Class<?>> modClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - 6));
                if (type.isAnnotationPresent(Mod.class)) found.add(type);
            }
        }
        return found;
    }

    /** NeoForge's furnace_fuels item data map: {"values": {"item id": {"burn_time": ticks}}} into the game's fuel table. */
    private static void loadFuels() {
        for (Path root : FabricServerLauncher.dataRoots()) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path file = ns.resolve("data_maps/item/furnace_fuels.json");
                    if (!Files.exists(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonObject values = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("values");
                        for (Entry<String, JsonElement> e : values.entrySet()) {
                            class_2609.method_11196().put(class_7923.field_41178.method_10223(class_2960.method_60654(e.getKey())),
                                    e.getValue().getAsJsonObject().get("burn_time").getAsInt());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data maps under " + root, e);
            }
        }
    }

    private static <T> void print(class_2378<T> registry) {
        List<String> ids = new ArrayList<>();
        for (T value : registry) {
            class_2960 id = registry.method_10221(value);
            if (MOD_IDS.contains(id.method_12836())) ids.add(id.method_12832());
        }
        System.out.println(registry.method_30517().method_29177().method_12832() + ": " + ids.size() + " " + String.join(", ", ids));
    }
}

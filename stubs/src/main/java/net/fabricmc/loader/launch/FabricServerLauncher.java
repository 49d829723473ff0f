/*
 * Stands in for the loader and the server start for the one mod whose fabric.mod.json the class
 * loader finds first. start() runs the main initializers once per JVM, then on each call loads
 * data (tags bound to registries, recipes decoded through the serializers' codecs, loot tables
 * kept as raw JSON) and fires SERVER_STARTED. tick() ticks the levels, then fires END_SERVER_TICK.
 * Unlike Fabric Loader, it reads no other mod's metadata or entry points.
 */
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric Loader and the dedicated server's start: it does their part for one mod and
 * no more. It reads fabric.mod.json, creates the {@code main} entry classes and calls onInitialize,
 * starts a server with its levels, loads the data packs on the class path (tags, then recipes
 * through the registered serializers' codecs, and loot tables), fires SERVER_STARTED, and ticks the
 * server (levels, then END_SERVER_TICK); {@link #restart} restarts it. {@link #main} prints what was
 * registered and loaded, ticks once and stops.
 */
public final class FabricServerLauncher {
    private static final Map<String, class_2378<?>> TAG_REGISTRIES = new LinkedHashMap<>();
    private static boolean initialized;

    private FabricServerLauncher() {
    }

    /** Loads the mod once per JVM and starts a server whose run directory is {@code runDir}. */
    public static MinecraftServer start(Path runDir) {
        return start(new MinecraftServer(runDir));
    }

    /** Loads the mod once per JVM and starts the given server (a dedicated one, or a client's integrated one). */
    public static synchronized <S extends MinecraftServer> S start(S server) {
        if (!initialized) {
            class_2966.method_12851();
            for (String name : entrypoints("main")) {
                ((ModInitializer) instantiate(name)).onInitialize();
            }
            initialized = true;
        }
        loadData(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    /** Restarts the server as a new process finds it (saved, reloaded, no tickets), then starts it again: data, SERVER_STARTED. */
    public static <S extends MinecraftServer> S restart(S server) {
        server.saveAndReload();
        return start(server);
    }

    /** One server tick: every level ticks, then END_SERVER_TICK fires. */
    public static void tick(MinecraftServer server) {
        server.tickWorlds();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run")));
        String mod = modJson().get("id").getAsString();
        print("blocks", class_7923.field_41175, mod);
        print("items", class_7923.field_41178, mod);
        print("block entity types", class_7923.field_41181, mod);
        print("menus", class_7923.field_41187, mod);
        print("recipe types", class_7923.field_41188, mod);
        print("recipe serializers", class_7923.field_41189, mod);
        print("data components", class_7923.field_49658, mod);
        print("item groups", class_7923.field_44687, mod);
        printRecipes(server);
        tick(server);
        System.out.println("ticked to game time " + server.method_30002().method_8510() + "; stopping");
    }

    /** Prints how many recipes the server loaded per recipe type (NeoForge's launcher too). */
    public static void printRecipes(MinecraftServer server) {
        Map<String, Integer> perType = new TreeMap<>();
        for (class_8786<?> entry : server.method_3772().method_8126()) {
            perType.merge(String.valueOf(class_7923.field_41188.method_10221(entry.comp_1933().method_17716())), 1, Integer::sum);
        }
        System.out.println("recipes loaded per type: " + perType);
    }

    private static <T> void print(String what, class_2378<T> registry, String namespace) {
        List<String> ids = new ArrayList<>();
        for (T value : registry) {
            class_2960 id = registry.method_10221(value);
            if (id.method_12836().equals(namespace)) ids.add(id.method_12832());
        }
        System.out.println(ids.size() + " " + what + ": " + String.join(", ", ids));
    }

    static JsonObject modJson() {
        try (Reader reader = new InputStreamReader(resource("fabric.mod.json").openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
    }

    static List<String> entrypoints(String key) {
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        List<String> names = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(key)) {
            for (JsonElement e : entrypoints.getAsJsonArray(key)) names.add(e.getAsString());
        }
        return names;
    }

    static Object instantiate(String name) {
        try {
            // Only a no-argument constructor of the named class is used. Fabric Loader's default
            // adapter also accepts Class::member references, but here such a name fails in
            // Class.forName and ends up as an IllegalStateException.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entry point " + name, e);
        }
    }

    private static URL resource(String name) {
        URL url = FabricServerLauncher.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException(name + " is not on the class path");
        return url;
    }

    /**
     * Reads every data/ folder on the class path: tags first, since recipes may name them; loot tables as read
     * (NeoForge's launcher too).
     */
    public static void loadData(MinecraftServer server) {
        // Only item, block and fluid tags are bound. Tag files of any other kind are read but then
        // dropped, whereas the game binds tags for every registry that has them.
        if (TAG_REGISTRIES.isEmpty()) {
            TAG_REGISTRIES.put("item", class_7923.field_41178);
            TAG_REGISTRIES.put("block", class_7923.field_41175);
            TAG_REGISTRIES.put("fluid", class_7923.field_41173);
        }
        Map<String, Map<class_2960, JsonObject>> tags = new LinkedHashMap<>();
        Map<class_2960, JsonObject> recipes = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));
        for (Path root : dataRoots()) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                    List<String> parts = new ArrayList<>();
                    for (Path p : root.relativize(file)) parts.add(p.toString());
                    if (parts.size() < 3) continue;
                    String ns = parts.get(0);
                    String path = String.join("/", parts.subList(2, parts.size()));
                    path = path.substring(0, path.length() - ".json".length());
                    JsonObject json;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        json = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    if (parts.get(1).equals("recipe")) {
                        recipes.put(class_2960.method_60655(ns, path), json);
                    } else if (parts.get(1).equals("loot_table")) {
                        server.lootTables.put(class_2960.method_60655(ns, path), json);
                    } else if (parts.get(1).equals("tags") && parts.size() > 3) {
                        String kind = parts.get(2);
                        String tagPath = String.join("/", parts.subList(3, parts.size()));
                        tagPath = tagPath.substring(0, tagPath.length() - ".json".length());
                        tags.computeIfAbsent(kind, k -> new LinkedHashMap<>())
                                .merge(class_2960.method_60655(ns, tagPath), json, FabricServerLauncher::mergeTag);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data under " + root, e);
            }
        }
        tags.forEach((kind, files) -> {
            class_2378<?> registry = TAG_REGISTRIES.get(kind);
            if (registry != null) bindTags(registry, files);
        });
        List<class_8786<?>> loaded = new ArrayList<>();
        recipes.forEach((id, json) -> {
            class_1860<?> recipe = decodeRecipe(id, json);
            if (recipe != null) loaded.add(new class_8786<>(id, recipe));
        });
        server.method_3772().setRecipes(loaded);
    }

    private static JsonObject mergeTag(JsonObject a, JsonObject b) {
        JsonObject merged = b.deepCopy();
        if (!(b.has("replace") && b.get("replace").getAsBoolean())) {
            var values = a.getAsJsonArray("values").deepCopy();
            values.addAll(b.getAsJsonArray("values"));
            merged.add("values", values);
        }
        return merged;
    }

    private static <T> void bindTags(class_2378<T> registry, Map<class_2960, JsonObject> files) {
        for (class_2960 id : files.keySet()) {
            registry.setTag(tagKey(registry, id), resolve(registry, id, files, new LinkedHashSet<>()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> class_6862<T> tagKey(class_2378<T> registry, class_2960 id) {
        return class_6862.method_40092((net.minecraft.class_5321) registry.method_30517(), id);
    }

    /** Tag values: ids of entries, or #tag references resolved recursively; unknown ids are skipped. */
    private static <T> Set<T> resolve(class_2378<T> registry, class_2960 id, Map<class_2960, JsonObject> files, Set<class_2960> seen) {
        Set<T> values = new LinkedHashSet<>();
        JsonObject json = files.get(id);
        if (json == null || !seen.add(id)) return values;
        for (JsonElement e : json.getAsJsonArray("values")) {
            String ref = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (ref.startsWith("#")) {
                values.addAll(resolve(registry, class_2960.method_60654(ref.substring(1)), files, seen));
            } else if (registry.method_10250(class_2960.method_60654(ref))) {
                values.add(registry.method_10223(class_2960.method_60654(ref)));
            }
        }
        return values;
    }

    private static class_1860<?> decodeRecipe(class_2960 id, JsonObject json) {
        class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.method_60654(json.get("type").getAsString()));
        if (serializer == null) {
            System.err.println("recipe " + id + ": unknown type " + json.get("type"));
            return null;
        }
        var result = serializer.method_53736().codec().parse(class_5455.INSTANCE.method_57093(JsonOps.INSTANCE), json);
        if (result.result().isEmpty()) System.err.println("recipe " + id + ": " + result);
        return result.result().orElse(null);
    }

    /** The data/ folders on the class path. */
    public static List<Path> dataRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricServerLauncher.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.getFileSystem(uri);
                    } catch (FileSystemNotFoundException e) {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    }
                    roots.add(fs.provider().getPath(uri));
                } else {
                    roots.add(Path.of(uri));
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot list data folders", e);
        }
        return roots;
    }
}

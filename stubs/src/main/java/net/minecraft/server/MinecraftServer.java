package net.minecraft.server;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's MinecraftServer: holds the overworld, nether and end, the recipe manager, the loot
 * tables, the player manager and a tick counter. It runs nothing by itself: {@link #tickWorlds()} ticks every level
 * once (the launcher fires Fabric's END_SERVER_TICK after it).
 */
public class MinecraftServer {
    private final Path runDirectory;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_1863 recipeManager = new class_1863();
    private final class_3324 playerManager;
    /** Stand-in extra: the loot tables read from data, by id (ns:blocks/path for a block's). */
    public final Map<class_2960, JsonObject> lootTables = new HashMap<>();
    private int ticks;

    /** A server running in the given directory (config files go under it). */
    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
        this.playerManager = new class_3324(this);
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getWorld(key): null for an unknown key. */
    public @Nullable class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getRecipeManager */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getTicks: how many server ticks have run. */
    public int method_3780() {
        return ticks;
    }

    /** getRunDirectory */
    public Path method_3831() {
        return runDirectory;
    }

    /** Stand-in extra: one server tick: the counter goes up, then every level ticks once. */
    public void tickWorlds() {
        ticks++;
        for (class_3218 world : worlds.values()) world.tick();
    }

    /** Stand-in extra: writes every level's dirty saved data into its stored map. */
    public void saveAll() {
        for (class_3218 world : worlds.values()) world.method_17983().save();
    }

    /**
     * Stand-in extra: a save and reload, as a restarted server finds its levels: saved data is written and its live
     * instances forgotten (the next getOrCreate reads them back), every block entity is written and read back as a
     * fresh instance, and no chunk ticket is left. The launchers' restart then fires the loader's server-started event.
     */
    public void saveAndReload() {
        saveAll();
        for (class_3218 world : worlds.values()) {
            world.method_17983().unload();
            world.reloadBlockEntities();
            world.method_14178().tickets().clear();
        }
    }

    @Override
    public String toString() {
        return "MinecraftServer";
    }
}

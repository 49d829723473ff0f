package com.obvizo.simplemachines;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;

/**
 * Server settings, read at runtime from {@code config/simplemachines-server.properties}.
 *
 * <p>The file is re-read when it changes on disk, at most once per second, with
 * no reload step. Missing keys get their defaults written back, so the file
 * always shows what is in effect.
 */
public final class ServerConfig {
    /** Whether overvoltage damages terrain. Default on. */
    public static final String TERRAIN_DAMAGE = "overvoltage_terrain_damage";
    /** Whether entangled links load chunks. Default on. */
    public static final String CHUNK_LOADING = "entangled_chunk_loading";
    /** FE cost per entangled chunk. Default 32. */
    public static final String FE_PER_CHUNK = "entangled_fe_per_chunk";
    /** Maximum entangled link range. Default 5. */
    public static final String MAX_RANGE = "entangled_max_range";
    /** Per-player cap on entangled chunks. Default 75. */
    public static final String MAX_CHUNKS = "entangled_max_chunks_per_player";
    /** Whether entangled chunks stay loaded while the owner is offline. Default on. */
    public static final String LOAD_OFFLINE = "entangled_load_when_owner_offline";

    public static final int DEFAULT_FE_PER_CHUNK = 32;
    public static final int DEFAULT_MAX_RANGE = 5;
    public static final int DEFAULT_MAX_CHUNKS = 75;

    private static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put(TERRAIN_DAMAGE, "true");
        DEFAULTS.put(CHUNK_LOADING, "true");
        DEFAULTS.put(FE_PER_CHUNK, String.valueOf(DEFAULT_FE_PER_CHUNK));
        DEFAULTS.put(MAX_RANGE, String.valueOf(DEFAULT_MAX_RANGE));
        DEFAULTS.put(MAX_CHUNKS, String.valueOf(DEFAULT_MAX_CHUNKS));
        DEFAULTS.put(LOAD_OFFLINE, "true");
    }

    private static Properties props = new Properties();
    /**
     * Long.MIN_VALUE means the file has never been checked, so the next load reads it; init sets
     * this back to force a read.
     */
    private static long readAt = Long.MIN_VALUE;
    /**
     * Starts at a value no file stamp can match, not even -1 for a missing file, so the first
     * check always builds the settings.
     */
    private static long modified = Long.MIN_VALUE;

    private ServerConfig() {}

    private static synchronized Properties load(MinecraftServer server) {
        long now = System.nanoTime();
        // Checks the file at most once per second.
        if (readAt != Long.MIN_VALUE && now - readAt < 1_000_000_000L) return props;
        readAt = now;
        Path file = server.method_3831().resolve("config").resolve("simplemachines-server.properties");
        try {
            // -1 stands for a missing file: nothing is read, every key is missing, and the
            // defaults are written out as a new file.
            long stamp = Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : -1L;
            // An unchanged timestamp keeps the cached settings without reading the file.
            if (stamp == modified) return props;
            Properties p = new Properties();
            if (stamp >= 0) {
                try (Reader reader = Files.newBufferedReader(file)) { p.load(reader); }
            }
            boolean missing = false;
            for (var e : DEFAULTS.entrySet()) {
                if (!p.containsKey(e.getKey())) {
                    p.setProperty(e.getKey(), e.getValue());
                    missing = true;
                }
            }
            if (missing) {
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    p.store(writer, "Simple Machines server settings");
                }
            }
            // Stamped after any write-back, so writing the defaults does not count as a change and
            // cause another read a second later.
            modified = Files.getLastModifiedTime(file).toMillis();
            props = p;
        } catch (IOException ignored) { /* the previous settings stay in effect */ }
        return props;
    }

    /** Re-reads the file right away, bypassing the once-per-second check. */
    public static void init(MinecraftServer server) {
        readAt = Long.MIN_VALUE;
        load(server);
    }

    public static boolean bool(MinecraftServer server, String key) {
        // Only "false", in any case and with spaces trimmed, turns a flag off. Any other text,
        // such as "no" or "0", leaves it on. The key must be one of the constants above, because
        // an unknown key has no default.
        return !"false".equalsIgnoreCase(load(server).getProperty(key, DEFAULTS.get(key)).trim());
    }

    public static int integer(MinecraftServer server, String key) {
        try {
            // Negative values clamp to 0. Text that does not parse, such as "abc" for
            // FE_PER_CHUNK, falls back to the default 32.
            return Math.max(0, Integer.parseInt(load(server).getProperty(key, DEFAULTS.get(key)).trim()));
        } catch (NumberFormatException e) {
            return Integer.parseInt(DEFAULTS.get(key));
        }
    }
}

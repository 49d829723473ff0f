package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1's ServerWorld (intermediary class_3218): the server's level of one dimension.
 * Adds the server, chunk tickets, saved data and particle sending to the plain level, and a stand-in {@link #tick()}
 * that advances time, runs due scheduled block ticks, the block entity tickers the blocks hand out, then entities.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);
    private final class_26 persistentStateManager = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, dimensionOf(key), 0L);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    @Override
    public class_1863 method_8433() {
        return server.method_3772();
    }

    /** setTimeOfDay */
    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** setWeather(clearDuration, rainDuration, raining, thundering): the stand-in keeps the weather until set again. */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** getBlockTickScheduler */
    public class_6757<class_2248> method_14196() {
        return blockTicks;
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    /** spawnParticles(viewer, effect, force, x, y, z, count, dx, dy, dz, speed): sent to one player; recorded. */
    public boolean method_14166(class_3222 viewer, class_2394 effect, boolean force, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        recordParticles(effect, x, y, z, count);
        viewer.particles.add(effect);
        return true;
    }

    /**
     * Stand-in extra (tick): game time and time of day advance by one (time of day stays in fixed-time dimensions),
     * scheduled block ticks now due run (scheduledTick, only if the block is still there), every block entity whose
     * block hands out a ticker (getTicker) is ticked, then every entity.
     */
    public void tick() {
        time++;
        if (!dimension.method_29960()) timeOfDay++;
        for (class_6757.Scheduled<class_2248> s : blockTicks.takeDue(time)) {
            class_2680 state = method_8320(s.pos());
            if (state.method_27852(s.type())) state.method_26199(this, s.pos(), method_8409());
        }
        for (class_2586 be : blockEntities()) {
            tickBlockEntity(be);
        }
        for (class_1297 e : entities()) {
            if (!e.method_31481()) e.method_5773();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(class_2586 be) {
        class_2338 pos = be.method_11016();
        if (be.method_11015() || method_8321(pos) != be) return;
        class_2680 state = method_8320(pos);
        if (!(state.method_26204() instanceof class_2343 provider)) return;
        class_5558 ticker = provider.method_31645(this, state, (class_2591) be.method_11017());
        if (ticker != null) ticker.tick(this, pos, state, be);
    }

    /**
     * Stand-in extra: what a save and reload of the level does to its block entities: each is written with its type id
     * (createNbtWithId), removed, and replaced by a fresh one of that type read back from the data.
     */
    public void reloadBlockEntities() {
        for (class_2586 be : blockEntities()) {
            class_2338 pos = be.method_11016();
            class_2487 nbt = be.createNbtWithId(method_30349());
            method_8544(pos);
            class_2586 loaded = class_2586.createFromNbt(pos, method_8320(pos), nbt, method_30349());
            if (loaded != null) method_8438(loaded);
        }
    }

    @Override
    public String toString() {
        return "ServerWorld[" + registryKey.method_29177() + "]";
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.jspecify.annotations.Nullable;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1's World (intermediary class_1937): a level held as maps — block states by position
 * (missing = air), block entities by position, a list of entities — plus game time, time of day, weather, a random
 * source and a queue of scheduled block ticks. Sounds, particles, world events, game events and comparator updates
 * are recorded in lists (the newest {@link #RECORD_LIMIT} of each) instead of being sent anywhere.
 */
public abstract class class_1937 implements class_1936, AutoCloseable, net.neoforged.neoforge.common.extensions.ILevelExtension {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = key("overworld");
    /** NETHER */
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    /** END */
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** Stand-in extra: how many entries each record list keeps. */
    public static final int RECORD_LIMIT = 4096;
    private static final int MAX_UPDATE_DEPTH = 512;

    /** Stand-in extra: a world event (syncWorldEvent). */
    public record WorldEvent(int id, class_2338 pos, int data) {}
    /** Stand-in extra: a sound played (playSound). */
    public record PlayedSound(@Nullable class_1657 except, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {}
    /** Stand-in extra: a game event emitted (emitGameEvent). */
    public record EmittedGameEvent(class_6880<class_5712> event, @Nullable class_1297 entity, class_2338 pos) {}
    /** Stand-in extra: particles added or spawned (count 0 = a single addParticle). */
    public record Particle(class_2394 effect, double x, double y, double z, int count) {}
    /** Stand-in extra: block-breaking progress shown for one breaker (setBlockBreakingInfo). */
    public record BreakingInfo(class_2338 pos, int stage) {}

    protected final class_5321<class_1937> registryKey;
    protected final class_2874 dimension;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected final class_6757<class_2248> blockTicks = new class_6757<>(this::method_8510);
    private final class_5819 random;
    /** Public: the client's copy of a level (class_638) reads them, in another package once remapped for NeoForge. */
    public long time;
    public long timeOfDay;
    protected boolean raining;
    protected boolean thundering;

    /** Stand-in extra: world events, newest last. */
    public final List<WorldEvent> worldEvents = new ArrayList<>();
    /** Stand-in extra: sounds played, newest last. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Stand-in extra: game events emitted, newest last. */
    public final List<EmittedGameEvent> gameEvents = new ArrayList<>();
    /** Stand-in extra: particles added or spawned, newest last. */
    public final List<Particle> particles = new ArrayList<>();
    /** Stand-in extra: explosions made, newest last. */
    public final List<class_1927> explosions = new ArrayList<>();
    /** Stand-in extra: block-breaking progress by breaker id. */
    public final Map<Integer, BreakingInfo> breakingInfos = new HashMap<>();
    /** Stand-in extra: how often each position had updateComparators called. */
    public final Map<class_2338, Integer> comparatorUpdates = new HashMap<>();
    /** Stand-in extra: how often each position was sent to clients (updateListeners). */
    public final Map<class_2338, Integer> listenerUpdates = new HashMap<>();
    /** Stand-in extra: how often each position was marked dirty by its block entity. */
    public final Map<class_2338, Integer> dirtyMarks = new HashMap<>();

    protected class_1937(class_5321<class_1937> registryKey, class_2874 dimension, long seed) {
        this.registryKey = registryKey;
        this.dimension = dimension;
        this.random = class_5819.method_43049(seed);
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.WORLD, class_2960.method_60656(path));
    }

    /** Stand-in extra: the dimension type for one of the three vanilla keys (overworld for any other). */
    public static class_2874 dimensionOf(class_5321<class_1937> key) {
        if (key == field_25180) return class_2874.NETHER;
        if (key == field_25181) return class_2874.END;
        return class_2874.OVERWORLD;
    }

    private static <T> void record(List<T> list, T entry) {
        if (list.size() >= RECORD_LIMIT) list.remove(0);
        list.add(entry);
    }

    // ---- identity ----

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public class_2874 method_8597() {
        return dimension;
    }

    @Override
    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    /** getRecipeManager */
    public abstract class_1863 method_8433();

    @Override
    public @Nullable MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_5819 method_8409() {
        return random;
    }

    @Override
    public int method_31607() {
        return dimension.minY();
    }

    @Override
    public int getHeight() {
        return dimension.height();
    }

    @Override
    public void close() {
    }

    // ---- time and weather ----

    /** getTime: game ticks since the level began. */
    public long method_8510() {
        return time;
    }

    /** isDay: the dimension has a day cycle and the time of day is in 0..11999 of each 24000. */
    public boolean method_8530() {
        return !dimension.method_29960() && Math.floorMod(timeOfDay, 24000L) < 12000L;
    }

    /** isRaining */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering: only while it also rains. */
    public boolean method_8546() {
        return raining && thundering;
    }

    // ---- blocks ----

    /** canSetBlock: inside the build height (there is no world border here). */
    public boolean method_8477(class_2338 pos) {
        return !isOutOfHeightLimit(pos.method_10264());
    }

    @Override
    public class_2791 method_22350(class_2338 pos) {
        return new class_2791(this, new class_1923(pos));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        if (!method_8477(pos)) return class_3612.field_15906.method_15785();
        return method_8320(pos).method_26227();
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return setBlockState(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    /**
     * Stand-in extra (setBlockState with update depth): stores the state; the old block hears onStateReplaced while its
     * block entity is still there; a block entity is dropped when the block changes and created when a block entity
     * provider arrives; the new block hears onBlockAdded. Flag 1 notifies the six neighbours (and comparators),
     * flag 2 counts a client update, and unless flag 16 is set the neighbours re-derive their state from this one.
     */
    public boolean setBlockState(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (!method_8477(pos)) return false;
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) states.remove(pos);
        else states.put(pos, state);
        class_2248 oldBlock = old.method_26204();
        class_2248 newBlock = state.method_26204();
        boolean moved = (flags & 64) != 0;
        if (!method_8608()) old.onStateReplaced(this, pos, state, moved);
        class_2586 be = blockEntities.get(pos);
        if (be != null) {
            if (oldBlock != newBlock || !(newBlock instanceof class_2343)) method_8544(pos);
            else be.setCachedState(state);
        }
        if (newBlock instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            class_2586 created = provider.method_10123(pos, state);
            if (created != null) {
                created.method_31662(this);
                blockEntities.put(pos, created);
            }
        }
        if (method_8320(pos) != state) return true; // changed again while being replaced
        if (!method_8608()) state.method_26182(this, pos, old, moved);
        if ((flags & 2) != 0) method_8413(pos, old, state, flags);
        if ((flags & 1) != 0) {
            updateNeighbors(pos, oldBlock);
            if (state.method_26221()) method_8455(pos, newBlock);
        }
        if ((flags & 16) == 0 && maxUpdateDepth > 0) {
            updateNeighborShapes(pos, state, flags & ~(1 | 32), maxUpdateDepth - 1);
        }
        return true;
    }

    /** Stand-in extra (updateNeighbors): each neighbour hears neighborUpdate from the block at pos. */
    public void updateNeighbors(class_2338 pos, class_2248 sourceBlock) {
        for (class_2350 dir : class_2350.values()) {
            class_2338 n = pos.method_10093(dir);
            class_2680 ns = method_8320(n);
            if (!ns.method_26215()) ns.method_26181(this, n, sourceBlock, pos, false);
        }
    }

    /** Each neighbour re-derives its state from the state at pos (getStateForNeighborUpdate) and is replaced if it changed. */
    private void updateNeighborShapes(class_2338 pos, class_2680 state, int flags, int depth) {
        for (class_2350 dir : class_2350.values()) {
            class_2338 n = pos.method_10093(dir);
            class_2680 ns = method_8320(n);
            if (ns.method_26215()) continue;
            class_2680 updated = ns.method_26191(dir.method_10153(), state, this, n, pos);
            if (updated != ns) {
                if (updated.method_26215()) breakBlock(n, true, null, depth);
                else setBlockState(n, updated, flags, depth);
            }
        }
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean move) {
        class_3610 fluid = method_8316(pos);
        return method_8652(pos, fluid.method_15759(), 3 | (move ? 64 : 0));
    }

    @Override
    public boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity) {
        return breakBlock(pos, drop, breakingEntity, MAX_UPDATE_DEPTH);
    }

    /**
     * Stand-in extra (breakBlock with update depth): plays the break event (2001), drops the block's loot through the
     * block's drop logic (ItemScatterer) when asked, then leaves the block's fluid (or air).
     */
    public boolean breakBlock(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        class_3610 fluid = method_8316(pos);
        method_20290(2001, pos, class_2248.method_9507(state));
        if (drop) {
            class_2586 be = method_8321(pos);
            class_2248.method_9511(state, this, pos, be, breakingEntity, class_1799.field_8037);
        }
        boolean changed = setBlockState(pos, fluid.method_15759(), 3, maxUpdateDepth);
        return changed;
    }

    /** updateListeners: would send the change to clients; counted in {@link #listenerUpdates}. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        listenerUpdates.merge(pos.method_10062(), 1, Integer::sum);
    }

    /** updateComparators: counted in {@link #comparatorUpdates}; neighbours hear a neighbour update. */
    public void method_8455(class_2338 pos, class_2248 block) {
        comparatorUpdates.merge(pos.method_10062(), 1, Integer::sum);
        for (class_2350 dir : class_2350.values()) {
            class_2338 n = pos.method_10093(dir);
            class_2680 ns = method_8320(n);
            if (ns.method_26221()) ns.method_26181(this, n, block, pos, false);
        }
    }

    /** Stand-in extra (markDirty(pos)): counted in {@link #dirtyMarks}. */
    public void markDirty(class_2338 pos) {
        dirtyMarks.merge(pos.method_10062(), 1, Integer::sum);
    }

    @Override
    public boolean method_8311(class_2338 pos) {
        if (!dimension.hasSkyLight()) return false;
        for (Map.Entry<class_2338, class_2680> e : states.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260()
                    && p.method_10264() >= pos.method_10264() && !e.getValue().method_26215()) return false;
        }
        return true;
    }

    @Override
    public boolean method_8587(@Nullable class_1297 entity, class_238 box) {
        int x0 = (int) Math.floor(box.field_1323), x1 = (int) Math.floor(box.field_1320 - 1.0E-7);
        int y0 = (int) Math.floor(box.field_1322), y1 = (int) Math.floor(box.field_1325 - 1.0E-7);
        int z0 = (int) Math.floor(box.field_1321), z1 = (int) Math.floor(box.field_1324 - 1.0E-7);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    class_2338 p = new class_2338(x, y, z);
                    class_2680 s = method_8320(p);
                    if (s.method_26215()) continue;
                    for (class_238 part : s.method_26220(this, p).method_1090()) {
                        if (part.method_989(x, y, z).method_994(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ---- redstone ----

    /** Stand-in extra (getEmittedRedstonePower): the weak power the block at pos sends towards {@code direction}'s opposite side. */
    public int getEmittedRedstonePower(class_2338 pos, class_2350 direction) {
        return method_8320(pos).method_26195(this, pos, direction);
    }

    @Override
    public int getReceivedRedstonePower(class_2338 pos) {
        int power = 0;
        for (class_2350 dir : class_2350.values()) {
            power = Math.max(power, getEmittedRedstonePower(pos.method_10093(dir), dir));
            if (power >= 15) return 15;
        }
        return power;
    }

    // ---- block entities ----

    @Override
    public @Nullable class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Stand-in extra: the non-air block states by position (read-only). */
    public Map<class_2338, class_2680> states() {
        return java.util.Collections.unmodifiableMap(states);
    }

    /** Stand-in extra: every block entity, in the order they were added (a copy). */
    public List<class_2586> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** addBlockEntity: puts the entity at its position when the block there provides block entities. */
    public void method_8438(class_2586 blockEntity) {
        class_2338 pos = blockEntity.method_11016();
        if (!(method_8320(pos).method_26204() instanceof class_2343)) return;
        blockEntity.method_31662(this);
        blockEntity.cancelRemoval();
        class_2586 old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.method_11012();
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    // ---- scheduled ticks ----

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        blockTicks.schedule(pos, block, delay);
    }

    @Override
    public class_6756<class_2248> method_8397() {
        return blockTicks;
    }

    // ---- entities ----

    @Override
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Stand-in extra: takes the entity out of this level's list. */
    public void removeEntityStandIn(class_1297 entity) {
        entities.remove(entity);
    }

    /** Stand-in extra: the live entities of this level (a copy). */
    public List<class_1297> entities() {
        entities.removeIf(e -> e.method_31481() || e.method_37908() != this);
        return new ArrayList<>(entities);
    }

    /** getEntityById */
    public @Nullable class_1297 method_8469(int id) {
        for (class_1297 e : entities()) if (e.method_5628() == id) return e;
        return null;
    }

    @Override
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_1657 p) players.add(p);
        return players;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (type.isInstance(e) && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) found.add(t);
            }
        }
        return found;
    }

    // ---- explosions ----

    /**
     * createExplosion(entity, x, y, z, power, sourceType): unless the source type spares blocks (field_40888 NONE),
     * a straight ray runs from the centre to each block within {@code power} blocks in 0.3 steps; it starts with the
     * power and loses 0.225 a step and, in each non-air block it crosses, (blast resistance + 0.3) * 0.3. Each
     * breakable block (hardness >= 0) its ray reaches with power left is broken with drops. The explosion is
     * recorded in {@link #explosions}.
     */
    public class_1927 method_8437(@Nullable class_1297 entity, double x, double y, double z, float power,
            class_7867 sourceType) {
        class_1927 explosion = new class_1927(entity, new class_243(x, y, z), power, sourceType);
        if (sourceType.destroysBlocks()) {
            int r = (int) Math.ceil(power);
            class_2338 center = class_2338.method_49637(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        class_2338 p = center.method_10069(dx, dy, dz);
                        double cx = p.method_10263() + 0.5 - x, cy = p.method_10264() + 0.5 - y, cz = p.method_10260() + 0.5 - z;
                        if (cx * cx + cy * cy + cz * cz > power * power) continue;
                        class_2680 s = method_8320(p);
                        if (s.method_26215() || s.method_26214(this, p) < 0 || !reaches(x, y, z, power, p)) continue;
                        explosion.getAffectedBlocks().add(p);
                    }
                }
            }
            for (class_2338 p : explosion.getAffectedBlocks()) method_8651(p, true, entity);
        }
        record(explosions, explosion);
        return explosion;
    }

    /** Whether the explosion's ray from (x, y, z) to the centre of target still has power inside target. */
    private boolean reaches(double x, double y, double z, float power, class_2338 target) {
        double tx = target.method_10263() + 0.5 - x, ty = target.method_10264() + 0.5 - y, tz = target.method_10260() + 0.5 - z;
        double length = Math.sqrt(tx * tx + ty * ty + tz * tz);
        float left = power;
        for (double t = 0; left > 0; t += 0.3) {
            double f = length == 0 ? 0 : Math.min(t, length) / length;
            class_2338 at = class_2338.method_49637(x + tx * f, y + ty * f, z + tz * f);
            class_2680 s = method_8320(at);
            if (!s.method_26215()) left -= (s.method_26204().method_9520() + 0.3F) * 0.3F;
            if (at.equals(target)) return left > 0;
            left -= 0.225F;
        }
        return false;
    }

    // ---- recorded effects ----

    @Override
    public void method_20290(int eventId, class_2338 pos, int data) {
        record(worldEvents, new WorldEvent(eventId, pos.method_10062(), data));
    }

    @Override
    public void method_33596(@Nullable class_1297 entity, @Nullable class_6880<class_5712> event, class_2338 pos) {
        if (event != null) record(gameEvents, new EmittedGameEvent(event, entity, pos.method_10062()));
    }

    @Override
    public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        record(sounds, new PlayedSound(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, sound, category, volume, pitch));
    }

    /** playSound(x, y, z, sound, category, volume, pitch, useDistance) */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch, boolean useDistance) {
        record(sounds, new PlayedSound(null, x, y, z, sound, category, volume, pitch));
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        record(particles, new Particle(effect, x, y, z, 0));
    }

    /** Stand-in extra: records particles (ServerWorld.spawnParticles goes through here). */
    protected void recordParticles(class_2394 effect, double x, double y, double z, int count) {
        record(particles, new Particle(effect, x, y, z, count));
    }

    /** setBlockBreakingInfo(entityId, pos, progress): progress 0-9 shows a crack stage, anything else clears it. */
    public void method_8517(int entityId, class_2338 pos, int progress) {
        if (progress >= 0 && progress < 10) breakingInfos.put(entityId, new BreakingInfo(pos.method_10062(), progress));
        else breakingInfos.remove(entityId);
    }

    /** Stand-in for World.ExplosionSourceType (intermediary class_1937$class_7867). */
    public enum class_7867 {
        /** NONE: the explosion breaks no blocks. */
        field_40888(false),
        /** BLOCK: caused by a block; breaks blocks. */
        field_40889(true);

        private final boolean destroysBlocks;

        class_7867(boolean destroysBlocks) {
            this.destroysBlocks = destroysBlocks;
        }

        /** Stand-in extra: whether explosions of this source break blocks. */
        public boolean destroysBlocks() {
            return destroysBlocks;
        }
    }
}

package com.obvizo.simplemachines.entangled;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.ChunkTickets;
import com.obvizo.simplemachines.compat.mc.CodecSavedData;
import com.obvizo.simplemachines.compat.mc.SavedDataType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.class_4284;
import net.minecraft.class_4844;
import net.minecraft.server.MinecraftServer;

/**
 * The entangled devices that hold chunk loading for their owners. Each running device keeps its whole
 * square of chunks ticketed; the ledger replays those tickets on restart, keeps them while the owner
 * is online (unless the server config lets them run without the owner), and re-syncs them as the
 * requests change.
 */
public class ChunkLoaders extends CodecSavedData {
  /**
   * One chunk-loading request, keyed by the device position; radius counts chunks out from the
   * device's own chunk.
   */
  public record Entry(class_4208 pos, UUID owner, int radius) {
    static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
      class_4208.field_25066.fieldOf("pos").forGetter(Entry::pos),
      class_4844.field_25122.fieldOf("owner").forGetter(Entry::owner),
      Codec.INT.fieldOf("radius").forGetter(Entry::radius)
    ).apply(i, Entry::new));

    /** The chunks the square covers. */
    public int chunks() { return side(radius) * side(radius); }

    /**
     * The chunk that holds the device, which is the centre of the ticketed square.
     */
    class_1923 chunk() { return new class_1923(pos.comp_2208()); }

    /** Same ticket as another request, whoever placed it. */
    boolean sameTicket(Entry o) {
      // The owner is left out on purpose, so two owners' devices in one chunk with one radius
      // share a single ticket.
      return o.pos.comp_2207().equals(pos.comp_2207())
        && o.chunk().equals(chunk()) && o.radius == radius;
    }
  }

  /**
   * Loading rebuilds the map keyed by position, where a later duplicate replaces an earlier one.
   * Saving writes the entries in insertion order. The held-ticket set is never saved, since
   * restore rebuilds it.
   */
  public static final Codec<ChunkLoaders> CODEC =
    Entry.CODEC.listOf().xmap(ChunkLoaders::new, d -> List.copyOf(d.entries.values()));

  public static final SavedDataType<ChunkLoaders> TYPE =
    new SavedDataType<>(SimpleMachines.id("chunk_loaders"), ChunkLoaders::new, CODEC, class_4284.field_45077);

  /**
   * Insertion order keeps saves and sweeps in the order the requests were placed.
   */
  private final Map<class_4208, Entry> entries = new LinkedHashMap<>();
  // The positions actually holding a ticket, so release/restore stay idempotent.
  private final Set<class_4208> ticketed = new HashSet<>();

  public ChunkLoaders() {}

  /**
   * A duplicate position in the saved list keeps the last entry.
   */
  private ChunkLoaders(List<Entry> list) { for (var e : list) entries.put(e.pos(), e); }

  public static ChunkLoaders get(MinecraftServer server) { return TYPE.get(server); }

  /** Edge length of a square covering {@code radius} chunks around the device's own chunk. */
  public static int side(int radius) { return 2 * radius + 1; }

  /** Chunks of the cap a player's devices cover together. */
  public int used(UUID owner) {
    // Counts every square whether or not it holds a ticket, so offline or disabled devices still
    // use the cap.
    int n = 0;
    for (var e : entries.values())
      if (e.owner().equals(owner)) n += e.chunks();
    return n;
  }

  public boolean has(class_4208 pos) { return entries.containsKey(pos); }

  /** Whether the position is holding a ticket right now. */
  public boolean holding(class_4208 pos) { return ticketed.contains(pos); }

  /** Starts (or resizes) the device's chunk loading; false when it would pass the cap. */
  public boolean start(MinecraftServer server, class_4208 pos, UUID owner, int radius) {
    var old = entries.get(pos);
    var next = new Entry(pos, owner, radius);
    // An identical request skips the cap check and only re-syncs, so re-running a device never
    // fails on a cap lowered since it started.
    if (next.equals(old)) { sync(server, next); return true; }
    // A cap of zero or below means no limit.
    int cap = ServerConfig.integer(server, ServerConfig.MAX_CHUNKS);
    if (cap > 0) {
      // A resize by the same owner counts only what it adds beyond the device's current square.
      int before = old != null && old.owner().equals(owner) ? old.chunks() : 0;
      // With a cap of 50 and squares of 25 and 9 chunks, resizing the 9 to radius 2 gives 34 - 9 +
      // 25 = 50, which is allowed; one more chunk is refused.
      if (used(owner) - before + next.chunks() > cap) return false;
    }
    if (old != null) stop(server, pos); // a resize or new owner drops the old square before taking the new one
    entries.put(pos, next);
    method_80();
    sync(server, next);
    return true;
  }

  /** Drops the device's chunk loading. */
  public void stop(MinecraftServer server, class_4208 pos) {
    // Stopping an unknown position does nothing.
    var e = entries.remove(pos);
    if (e == null) return;
    method_80();
    release(server, e);
  }

  /** A request holds its ticket only while the feature is on and either offline loading is allowed or its owner is online. */
  private boolean wanted(MinecraftServer server, Entry e) {
    // The config is read on every check, so changing it takes effect at the next sync.
    return ServerConfig.bool(server, ServerConfig.CHUNK_LOADING)
      && (ServerConfig.bool(server, ServerConfig.LOAD_OFFLINE)
          || server.method_3760().method_14602(e.owner()) != null);
  }

  private void sync(MinecraftServer server, Entry e) {
    if (wanted(server, e)) hold(server, e);
    else release(server, e);
  }

  private void hold(MinecraftServer server, Entry e) {
    // A position already holding a ticket is left alone, so repeated syncs never add the ticket
    // twice.
    if (!ticketed.add(e.pos())) return;
    // When the level cannot be found the position is still counted as held.
    var level = server.method_3847(e.pos().comp_2207());
    if (level != null) ChunkTickets.add(level, e.chunk(), e.radius() + 2);
  }

  private void release(MinecraftServer server, Entry e) {
    // A position holding nothing has nothing to release.
    if (!ticketed.remove(e.pos())) return;
    // Two requests over the same chunk share the ticket; dropping one keeps what the other holds.
    for (var p : ticketed)
      if (entries.get(p) instanceof Entry o && o.sameTicket(e)) return;
    var level = server.method_3847(e.pos().comp_2207());
    if (level != null) ChunkTickets.remove(level, e.chunk(), e.radius() + 2);
  }

  /** Re-places the ledger's tickets after a restart. */
  public void restore(MinecraftServer server) {
    ticketed.clear(); // a server's tickets do not survive its restart
    for (var e : List.copyOf(entries.values())) sync(server, e);
  }

  /** Brings one device's tickets in line with the current policy. */
  public void resync(MinecraftServer server, class_4208 pos) {
    if (entries.get(pos) instanceof Entry e) sync(server, e);
  }

  /** Brings every request in line with the current policy. */
  public void resync(MinecraftServer server) { for (var e : List.copyOf(entries.values())) sync(server, e); }

  /** Re-checks the ledger every 100 ticks: drop stale requests, place what is missing. */
  public void tick(MinecraftServer server) {
    // Runs once every SWEEP ticks and only when there are requests.
    if (server.method_3780() % SWEEP != 0 || entries.isEmpty()) return;
    List<class_4208> gone = new ArrayList<>();
    for (var e : entries.values()) {
      var level = server.method_3847(e.pos().comp_2207());
      if (level == null) { gone.add(e.pos()); continue; } // the dimension is gone
      // The block entity is judged only when the first check passes; otherwise the request is
      // kept.
      if (level.method_8477(e.pos().comp_2208())
          && (!(level.method_8321(e.pos().comp_2208()) instanceof EntangledDeviceBlockEntity d) || !d.loading()))
        gone.add(e.pos()); // the device was replaced, cleared, or switched off
    }
    // Stops are collected first and applied after the loop, because stop removes from the map
    // being walked.
    for (var p : gone) stop(server, p);
    // After stale requests are dropped, the survivors get any tickets the policy now wants.
    resync(server);
  }

  public static void onServerStarted(MinecraftServer server) {
    // The config comes first because restore reads it through wanted.
    ServerConfig.init(server);
    get(server).restore(server);
  }

  /**
   * A join re-syncs every request, not only the joining player's.
   */
  public static void onJoin(class_3222 player) {
    get(player.method_37908().method_8503()).resync(player.method_37908().method_8503());
  }

  /** A leaver's devices release their tickets unless loading for offline owners is on. */
  public static void onLeave(class_3222 player) {
    var server = player.method_37908().method_8503();
    var data = get(server);
    // With offline loading on, leaving changes nothing.
    if (ServerConfig.bool(server, ServerConfig.LOAD_OFFLINE)) return;
    for (var e : List.copyOf(data.entries.values()))
      if (e.owner().equals(player.method_5667())) data.release(server, e);
  }

  /** A snapshot of the requests. */
  public List<Entry> entries() { return List.copyOf(entries.values()); }

  /**
   * Sweep interval in server ticks.
   */
  private static final int SWEEP = 100;
}

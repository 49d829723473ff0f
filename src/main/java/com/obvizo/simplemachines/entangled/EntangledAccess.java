package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.cable.ConduitBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.jspecify.annotations.Nullable;

/** Gates private entangled channels to their owner, by who drives the current transfer at a device. */
public final class EntangledAccess {
  private EntangledAccess() {}

  /** Whether the transfer currently marked at this device may use the link's channel. */
  public static boolean allows(@Nullable class_1937 level, class_2338 pos, @Nullable EntangledLink link) {
    // Only private links are gated.
    if (link == null || !link.priv()) return true; // open channels are shared
    if (level == null || level.method_8608()) return false; // nothing server-side to enforce it against
    synchronized (CURRENT) {
      // With no mark at the device the lookup is null, so a private link refuses.
      return link.owner().equals(CURRENT.get(new Key(level, pos)));
    }
  }

  /** Runs {@code body} with the conduit's owner marked at the device, restoring the previous mark
      afterwards, so nested passes stay attributed. */
  public static int through(class_1937 level, class_2338 device, class_2338 conduit, IntSupplier body) {
    var key = new Key(level, device.method_10062());
    // A conduit with no owner clears the mark, so private links refuse inside body.
    var old = mark(key, ConduitBlockEntity.ownerAt(level, conduit));
    try {
      return body.getAsInt();
    } finally {
      // Runs even when body throws, so a failed transfer never leaves its owner marked.
      restore(key, old);
    }
  }

  /** Boolean form of {@link #through}. */
  public static boolean check(class_1937 level, class_2338 device, class_2338 conduit, BooleanSupplier body) {
    return through(level, device, conduit, () -> body.getAsBoolean() ? 1 : 0) != 0;
  }

  // Marks who drives the transfer at a device; returns the previous mark so it can be restored.
  private static @Nullable UUID mark(Key key, @Nullable UUID who) {
    synchronized (CURRENT) {
      // Both calls return the previous value, so one call both changes the mark and keeps what
      // restore needs.
      return who == null ? CURRENT.remove(key) : CURRENT.put(key, who);
    }
  }

  private static void restore(Key key, @Nullable UUID old) {
    synchronized (CURRENT) {
      if (old == null) CURRENT.remove(key);
      else CURRENT.put(key, old);
    }
  }

  /**
   * Record equality, so the same level and position always find the same mark.
   */
  private record Key(class_1937 level, class_2338 pos) {}

  /**
   * One static map for all levels, guarded by synchronizing on itself.
   */
  private static final Map<Key, UUID> CURRENT = new HashMap<>();
}

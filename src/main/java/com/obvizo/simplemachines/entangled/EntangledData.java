package com.obvizo.simplemachines.entangled;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.CodecSavedData;
import com.obvizo.simplemachines.compat.mc.SavedDataType;
import com.obvizo.simplemachines.pipe.TankContents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_4208;
import net.minecraft.class_4284;
import net.minecraft.class_4844;
import net.minecraft.class_5819;
import net.minecraft.class_9288;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * Server-wide storage for all entangled channels, public and private codes
 * alike. Opening a code creates its channel on demand.
 *
 * <p>Channels are keyed by kind ({@code buffer} / {@code tank} / {@code relay}
 * / {@code pad}), scope and code. Empty channels are dropped on save.
 */
public class EntangledData extends CodecSavedData {

    public static final String BUFFER = "buffer";
    public static final String TANK = "tank";
    public static final String RELAY = "relay";
    public static final String PAD = "pad";

    public static final int SLOTS = 27;

    /** Max pads linked to one code. */
    public static final int MAX_PADS = 2;

    /**
     * Empty channels are left out of the save, so an unused code disappears after a reload.
     */
    public static final Codec<EntangledData> CODEC = Codec.unboundedMap(Codec.STRING, Channel.CODEC)
        .xmap(EntangledData::new, d -> {
            Map<String, Channel> kept = new HashMap<>();
            d.channels.forEach((k, c) -> {
                if (!c.isEmpty()) {
                    kept.put(k, c);
                }
            });
            return kept;
        });

    public static final SavedDataType<EntangledData> TYPE = new SavedDataType<>(
        SimpleMachines.id("ender"), EntangledData::new, CODEC, class_4284.field_45077);

    private final Map<String, Channel> channels;

    /** Runtime-only relay registry. */
    final Map<String, Set<EntangledRelayBlockEntity>> relays = new HashMap<>();

    /** Runtime-only pad cooldown per player. */
    final Map<UUID, Long> padCooldown = new HashMap<>();

    public EntangledData() {
        this(new HashMap<>());
    }

    private EntangledData(Map<String, Channel> map) {
        // A copy, so channel() can add to the map even when the decoded map is immutable.
        this.channels = new HashMap<>(map);
    }

    public static EntangledData get(MinecraftServer server) {
        return TYPE.get(server);
    }

    /** Channel id, scoped so public and private channels with the same code
     *  never share contents. */
    public static String key(String kind, EntangledLink link) {
        return key(kind, link.scope(), link.code());
    }

    private static String key(String kind, String scope, int code) {
        // The key has the form kind/scope/formatted code, so a public and a private channel on the
        // same code get different entries.
        return kind + "/" + scope + "/" + EntangledLink.format(code);
    }

    public Channel channel(String kind, EntangledLink link) {
        return this.channels.computeIfAbsent(key(kind, link), k -> {
            // A new channel marks the data dirty so it is saved.
            method_80();
            return new Channel(link.owner(), link.priv());
        });
    }

    @Nullable
    public Channel find(String kind, EntangledLink link) {
        return this.channels.get(key(kind, link));
    }

    /** Lookup by a raw channel key. */
    @Nullable
    Channel byKey(String key) {
        return this.channels.get(key);
    }

    /** Whether any device kind already has a non-empty channel on this code
     *  in that scope. */
    public boolean used(String scope, int code) {
        // All four kinds are checked. An empty channel counts as free because it is dropped on
        // save.
        for (String kind : List.of(BUFFER, TANK, RELAY, PAD)) {
            Channel c = this.channels.get(key(kind, scope, code));
            if (c != null && !c.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A random code below one million, retried up to 64 times while it is
     *  already used in the scope. */
    public int freeCode(String scope, class_5819 random) {
        // Codes run from 0 to 999,999. If all 64 retries hit used codes, the last draw is returned
        // even though it is used.
        int code = random.method_43048(1_000_000);
        for (int i = 0; i < 64 && used(scope, code); ++i) {
            code = random.method_43048(1_000_000);
        }
        return code;
    }

    public int size() {
        return this.channels.size();
    }

    public static class Channel {
        public static final Codec<Channel> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_4844.field_25122.fieldOf("owner").forGetter(c -> c.owner),
            Codec.BOOL.optionalFieldOf("private", false).forGetter(c -> c.priv),
            class_9288.field_49335.optionalFieldOf("items", class_9288.field_49334)
                .forGetter(c -> class_9288.method_57493(c.items)),
            TankContents.CODEC.optionalFieldOf("fluid").forGetter(c -> Optional.ofNullable(c.fluid)),
            class_4208.field_25066.listOf().optionalFieldOf("pads", List.of()).forGetter(c -> c.pads),
            class_4208.field_25066.listOf().optionalFieldOf("loaders", List.of()).forGetter(c -> c.loaders)
        ).apply(instance, (owner, priv, items, fluid, pads, loaders) ->
            new Channel(owner, priv, items, fluid, pads, loaders)));

        public final UUID owner;
        public boolean priv;
        /**
         * Always exactly SLOTS stacks, which start empty.
         */
        public final class_2371<class_1799> items = class_2371.method_10213(SLOTS, class_1799.field_8037);
        @Nullable
        public TankContents fluid;

        /** Linked pad positions, at most MAX_PADS. */
        public final List<class_4208> pads = new ArrayList<>();

        /** Chunk-loader positions linked to the code. */
        public final List<class_4208> loaders = new ArrayList<>();

        Channel(UUID owner, boolean priv) {
            this.owner = owner;
            this.priv = priv;
        }

        private Channel(UUID owner, boolean priv, class_9288 items,
                         Optional<TankContents> fluid, List<class_4208> pads,
                         List<class_4208> loaders) {
            this(owner, priv);
            // Copies the stored stacks into the fixed 27 slots.
            items.method_57492(this.items);
            this.fluid = fluid.orElse(null);
            // Saved data with more than MAX_PADS pads keeps only the first two.
            this.pads.addAll(pads.subList(0, Math.min(MAX_PADS, pads.size())));
            this.loaders.addAll(loaders);
        }

        /** Whether nothing is stored — an empty channel is dropped on save.
         *  Linked pads or loaders keep it alive. */
        public boolean isEmpty() {
            // A fluid entry with amount 0 counts as empty.
            if (this.fluid != null && this.fluid.amount() > 0) {
                return false;
            }
            if (!this.pads.isEmpty() || !this.loaders.isEmpty()) {
                return false;
            }
            for (class_1799 s : this.items) {
                if (!s.method_7960()) {
                    return false;
                }
            }
            return true;
        }
    }
}

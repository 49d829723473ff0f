package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's ComponentChanges (intermediary class_9326): the differences of a
 * stack's components from its item's defaults: types set to a value, and types removed. Encoded as a
 * map {"ns:type": value, "!ns:type": {}} (transient types are left out).
 */
public final class class_9326 {
    /** EMPTY. */
    public static final class_9326 field_49588 = new class_9326(Map.of());

    /** CODEC. */
    public static final Codec<class_9326> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(class_9326 input, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<class_9331<?>, Optional<?>> e : input.changes.entrySet()) {
                class_9331<?> type = e.getKey();
                if (type.method_57877()) continue;
                class_2960 id = class_7923.field_49658.method_10221(type);
                if (id == null) return DataResult.error(() -> "Unregistered component type " + type);
                if (e.getValue().isEmpty()) {
                    out.put(ops.createString("!" + id), ops.createMap(Map.of()));
                } else {
                    DataResult<T> value = encodeValue(type, e.getValue().get(), ops);
                    if (value.isError()) return value;
                    out.put(ops.createString(id.toString()), value.getOrThrow());
                }
            }
            if (out.isEmpty() && (prefix == null || prefix.equals(ops.empty()))) return DataResult.success(ops.createMap(Map.of()));
            return ops.mergeToMap(prefix, out);
        }

        @Override
        public <T> DataResult<Pair<class_9326, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                entries.forEach(p -> {
                    String key = ops.getStringValue(p.getFirst()).result().orElse(null);
                    if (key == null) {
                        errors.add("Component key is not a string");
                        return;
                    }
                    boolean removed = key.startsWith("!");
                    class_2960 id = class_2960.method_12829(removed ? key.substring(1) : key);
                    class_9331<?> type = id == null ? null : class_7923.field_49658.method_10223(id);
                    if (type == null) {
                        errors.add("Unknown component type " + key);
                        return;
                    }
                    // Removal keys return before the persistence check below, so "!" with a
                    // transient type decodes here as a removal, while the game's key codec rejects
                    // a transient type whether or not the key starts with "!".
                    if (removed) {
                        changes.put(type, Optional.empty());
                        return;
                    }
                    if (type.method_57877()) {
                        errors.add("Component " + key + " is not persistent");
                        return;
                    }
                    DataResult<?> value = type.method_57876().parse(ops, p.getSecond());
                    value.ifError(err -> errors.add(key + ": " + err.message()));
                    value.result().ifPresent(v -> changes.put(type, Optional.of(v)));
                });
                if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
                return DataResult.success(Pair.of(new class_9326(changes), ops.empty()));
            });
        }

        @Override
        public String toString() {
            return "ComponentChanges";
        }
    };

    @SuppressWarnings("unchecked")
    private static <V, T> DataResult<T> encodeValue(class_9331<V> type, Object value, DynamicOps<T> ops) {
        return type.method_57876().encodeStart(ops, (V) value);
    }

    /** PACKET_CODEC: count of set values, count of removals, then raw type ids and values. */
    public static final class_9139<class_9129, class_9326> field_49590 = new class_9139<>() {
        @Override
        public class_9326 decode(class_9129 buf) {
            int added = readVarInt(buf);
            int removed = readVarInt(buf);
            Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
            for (int i = 0; i < added; i++) {
                class_9331<?> type = class_7923.field_49658.method_10200(readVarInt(buf));
                if (type == null) throw new IllegalStateException("Unknown component type in packet");
                changes.put(type, Optional.of(readValue(type, buf)));
            }
            for (int i = 0; i < removed; i++) {
                class_9331<?> type = class_7923.field_49658.method_10200(readVarInt(buf));
                changes.put(type, Optional.empty());
            }
            return new class_9326(changes);
        }

        @Override
        public void encode(class_9129 buf, class_9326 value) {
            int added = 0;
            for (Optional<?> o : value.changes.values()) if (o.isPresent()) added++;
            writeVarInt(buf, added);
            writeVarInt(buf, value.changes.size() - added);
            for (Map.Entry<class_9331<?>, Optional<?>> e : value.changes.entrySet()) {
                if (e.getValue().isEmpty()) continue;
                writeVarInt(buf, class_7923.field_49658.method_10206(e.getKey()));
                writeValue(e.getKey(), e.getValue().get(), buf);
            }
            for (Map.Entry<class_9331<?>, Optional<?>> e : value.changes.entrySet()) {
                if (e.getValue().isPresent()) continue;
                writeVarInt(buf, class_7923.field_49658.method_10206(e.getKey()));
            }
        }
    };

    @SuppressWarnings("unchecked")
    private static <V> void writeValue(class_9331<V> type, Object value, class_9129 buf) {
        class_9139<? super class_9129, V> pc = type.packetCodec();
        if (pc != null) {
            pc.encode(buf, (V) value);
            return;
        }
        // No packet codec: fall back to the persistent codec through JSON text.
        String json = type.method_57876().encodeStart(com.mojang.serialization.JsonOps.INSTANCE, (V) value)
                .getOrThrow().toString();
        // The game gives a type without its own packet codec one that sends the persistent codec's
        // value as NBT with registry access; this stub writes length-prefixed UTF-8 JSON instead,
        // so these bytes only round-trip with readValue below, not with the game's wire format.
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    private static <V> V readValue(class_9331<V> type, class_9129 buf) {
        class_9139<? super class_9129, V> pc = type.packetCodec();
        if (pc != null) return pc.decode(buf);
        byte[] bytes = new byte[readVarInt(buf)];
        buf.readBytes(bytes);
        com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        return type.method_57876().parse(com.mojang.serialization.JsonOps.INSTANCE, json).getOrThrow();
    }

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    private final Map<class_9331<?>, Optional<?>> changes;

    private class_9326(Map<class_9331<?>, Optional<?>> changes) {
        this.changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
    }

    /** Plain extra: build from a type → Optional map (empty Optional = removed). */
    public static class_9326 of(Map<class_9331<?>, Optional<?>> changes) {
        return changes.isEmpty() ? field_49588 : new class_9326(changes);
    }

    /** Plain extra: the raw change map. */
    public Map<class_9331<?>, Optional<?>> changes() {
        return changes;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_9326 c && changes.equals(c.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }

    @Override
    public String toString() {
        return "ComponentChanges" + changes;
    }
}

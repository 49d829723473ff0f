package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's SimpleRegistry (intermediary class_2370): the plain registry
 * behind every class_2378 in this stand-in. Maps both ways, raw ids by insertion order, tags as
 * sets of values.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();
    private final Map<class_2960, class_6880.class_6883<T>> references = new LinkedHashMap<>();
    private final List<T> byRaw = new ArrayList<>();
    private final Map<T, Integer> rawOf = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<T>> tags = new LinkedHashMap<>();
    private final Codec<T> codec;

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
        this.codec = class_2960.CODEC.comapFlatMap(
                id -> {
                    T v = byId.get(id);
                    return v != null ? DataResult.success(v)
                            : DataResult.error(() -> "Unknown registry key in " + key.method_29177() + ": " + id);
                },
                v -> {
                    class_2960 id = method_10221(v);
                    if (id == null) throw new IllegalStateException("Unregistered value in " + key.method_29177() + ": " + v);
                    return id;
                });
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public synchronized T add(class_2960 id, T value) {
        // No freeze check here: entries can be added at any time, unlike the game's
        // SimpleRegistry, which throws once the registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.method_29177());
        if (idOf.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.method_29177() + ": " + id);
        byId.put(id, value);
        idOf.put(value, id);
        rawOf.put(value, byRaw.size());
        byRaw.add(value);
        references.put(id, new class_6880.class_6883<>(this, id, value));
        return value;
    }

    @Override
    public @Nullable class_2960 method_10221(T value) {
        return idOf.get(value);
    }

    @Override
    public @Nullable T method_10223(@Nullable class_2960 id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public Codec<T> method_39673() {
        return codec;
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_2960 id = idOf.get(value);
        return id == null ? class_6880.method_40223(value) : references.get(id);
    }

    @Override
    public Optional<class_6880.class_6883<T>> getEntry(class_2960 id) {
        return Optional.ofNullable(references.get(id));
    }

    @Override
    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        List<class_6880<T>> out = new ArrayList<>();
        for (T v : tagValues(tag)) out.add(method_47983(v));
        return out;
    }

    @Override
    public Set<T> tagValues(class_6862<T> tag) {
        Set<T> s = tags.get(tag);
        return s == null ? Set.of() : Collections.unmodifiableSet(s);
    }

    @Override
    public void setTag(class_6862<T> tag, Collection<T> values) {
        tags.put(tag, new LinkedHashSet<>(values));
    }

    @Override
    public Collection<class_6862<T>> tags() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    @Override
    public int method_10206(T value) {
        Integer raw = rawOf.get(value);
        return raw == null ? -1 : raw;
    }

    @Override
    public @Nullable T method_10200(int id) {
        return id >= 0 && id < byRaw.size() ? byRaw.get(id) : null;
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(byRaw).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}

package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for Minecraft 1.21.1's State (intermediary class_2688): an owner plus one value per property.
 * States are interned by their StateManager: {@code with} returns the canonical state object, so states
 * compare by identity.
 */
public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    /** property -> value -> the state differing from this one only in that property. */
    private Map<class_2769<?>, Map<Comparable<?>, S>> withTable;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.entries = entries;
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        return property.method_11902().cast(value);
    }

    /** getProperties. */
    public java.util.Collection<class_2769<?>> method_28501() {
        return entries.keySet();
    }

    public boolean method_28498(class_2769<?> property) {
        return entries.containsKey(property);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Comparable<?> current = entries.get(property);
        if (current == null)
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        if (current.equals(value)) return self();
        S other = withTable.get(property).get(value);
        if (other == null)
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739
                    + ", it is not an allowed value");
        return other;
    }

    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    /**
     * Links this state to its siblings; called once by the StateManager after every state exists (public: the
     * NeoForge build moves the StateManager to another package).
     */
    public void createWithTable(Map<Map<class_2769<?>, Comparable<?>>, S> all) {
        Map<class_2769<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (class_2769<?> p : entries.keySet()) {
            Map<Comparable<?>, S> byValue = new HashMap<>();
            for (Comparable<?> v : p.method_11898()) {
                Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(entries);
                key.put(p, v);
                byValue.put(v, all.get(key));
            }
            table.put(p, byValue);
        }
        this.withTable = table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(field_24739));
        if (!entries.isEmpty()) {
            sb.append('[');
            sb.append(entries.entrySet().stream()
                    .map(e -> e.getKey().method_11899() + "=" + ((class_2769) e.getKey()).method_11901((Comparable) e.getValue()))
                    .collect(Collectors.joining(",")));
            sb.append(']');
        }
        return sb.toString();
    }
}

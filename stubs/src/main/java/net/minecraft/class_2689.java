package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft 1.21.1's StateManager (intermediary class_2689): builds every combination of the
 * owner's property values once (properties ordered by name) and interns them.
 */
public class class_2689<O, S extends class_2688<O, S>> {
    private static final Pattern VALID_NAME = Pattern.compile("^[a-z0-9_]+$");

    private final O owner;
    private final Map<String, class_2769<?>> properties;
    private final List<S> states;

    /** Creates the state object for one combination of values (the game's StateManager.Factory). */
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    protected class_2689(O owner, Factory<O, S> factory, Map<String, class_2769<?>> properties) {
        this.owner = owner;
        this.properties = new TreeMap<>(properties);
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : this.properties.values()) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> all = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, java.util.Collections.unmodifiableMap(c));
            all.put(c, s);
            list.add(s);
        }
        for (S s : list) s.createWithTable(all);
        this.states = List.copyOf(list);
    }

    public List<S> method_11662() {
        return states;
    }

    /** The first combination: each property at its first value. */
    public S method_11664() {
        return states.get(0);
    }

    /** getOwner */
    public O method_11660() {
        return owner;
    }

    public class_2769<?> method_11663(String name) {
        return properties.get(name);
    }

    @Override
    public String toString() {
        return "StateManager{owner=" + owner + ", properties=" + properties.keySet() + "}";
    }

    /** Stand-in for StateManager.Builder (intermediary class_2689$class_2690): collects the properties. */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> p : added) {
                String name = p.method_11899();
                if (!VALID_NAME.matcher(name).matches())
                    throw new IllegalArgumentException(owner + " has invalidly named property: " + name);
                if (p.method_11898().size() <= 1)
                    throw new IllegalArgumentException(owner + " attempted use property " + name + " with <= 1 possible values");
                // Unlike the game's Builder, this stub does not check that each value's written
                // name matches the valid-name pattern, so oddly named values pass.
                if (properties.containsKey(name))
                    throw new IllegalArgumentException(owner + " has duplicate property: " + name);
                properties.put(name, p);
            }
            return this;
        }

        /**
         * The defaultStateGetter is ignored in this stub, while the game's StateManager uses it to
         * build the codec that decodes a state to the owner's default state.
         */
        public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, Factory<O, S> factory) {
            return new class_2689<>(owner, factory, properties);
        }
    }
}

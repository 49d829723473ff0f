package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Identifier (intermediary class_2960): a namespace and a path,
 * written "namespace:path"; the namespace defaults to "minecraft".
 */
public final class class_2960 implements Comparable<class_2960> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    /** CODEC: the id as its "namespace:path" string. */
    public static final Codec<class_2960> CODEC = Codec.STRING.comapFlatMap(s -> {
        class_2960 id = method_12829(s);
        return id != null ? DataResult.success(id) : DataResult.error(() -> "Not a valid resource location: " + s);
    }, class_2960::toString);
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path); throws IllegalArgumentException on characters an id may not hold. */
    public static class_2960 method_60655(String namespace, String path) {
        // This stub throws IllegalArgumentException here, while the game throws its own
        // InvalidIdentifierException, so code catching that type sees a different class.
        if (!validNamespace(namespace) || !validPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** of("ns:path") or of("path") (namespace minecraft); throws on an invalid id. */
    public static class_2960 method_60654(String id) {
        class_2960 parsed = method_12829(id);
        // This is also IllegalArgumentException here, unlike the game's
        // InvalidIdentifierException.
        if (parsed == null) throw new IllegalArgumentException("Invalid id: " + id);
        return parsed;
    }

    /** ofVanilla(path). */
    public static class_2960 method_60656(String path) {
        return method_60655(DEFAULT_NAMESPACE, path);
    }

    /** tryParse: null when the text is not a valid id. */
    public static @Nullable class_2960 method_12829(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        String ns = colon >= 0 ? id.substring(0, colon) : DEFAULT_NAMESPACE;
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (ns.isEmpty()) ns = DEFAULT_NAMESPACE;
        if (!validNamespace(ns) || !validPath(path)) return null;
        return new class_2960(ns, path);
    }

    public static boolean validNamespace(String ns) {
        if (ns == null) return false;
        for (int i = 0; i < ns.length(); i++) {
            char c = ns.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static boolean validPath(String path) {
        if (path == null) return false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')))
                return false;
        }
        return true;
    }

    /** getPath. */
    public String method_12832() {
        return path;
    }

    /** getNamespace. */
    public String method_12836() {
        return namespace;
    }

    /** withPrefixedPath. */
    public class_2960 method_45138(String prefix) {
        return method_60655(namespace, prefix + path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}

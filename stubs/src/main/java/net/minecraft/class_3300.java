package net.minecraft;

import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's ResourceManager (intermediary class_3300): resources of one kind
 * ("assets" or "data"). The plain implementation (ofClassPath) reads {@code <kind>/<namespace>/<path>}
 * from the class path.
 */
public interface class_3300 extends class_5912 {
    /** Stand-in extra: a manager over the class path for "assets" or "data". */
    static class_3300 ofClassPath(String kind) {
        return id -> {
            String name = kind + "/" + id.method_12836() + "/" + id.method_12832();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = class_3300.class.getClassLoader();
            URL url = loader.getResource(name);
            if (url == null) return Optional.empty();
            return Optional.of(new class_3298("classpath", () -> {
                InputStream in = url.openStream();
                return in;
            }));
        };
    }
}

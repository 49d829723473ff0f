package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Stand-in for Minecraft 1.21.1's BakedModel (intermediary class_1087): quads per face. */
public interface class_1087 {
    /** getQuads(state, face, random): face null gives the quads not culled by any face. */
    List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random);

    /** Stand-in extra (isBuiltin): drawn by the item's builtin renderer (a "builtin/entity" model), not by quads. */
    default boolean isBuiltin() {
        return false;
    }

    /** Stand-in extra (the game's BasicBakedModel): fixed, mutable quad lists. */
    final class Basic implements class_1087 {
        private final List<class_777> general = new ArrayList<>();
        private final Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);

        /** Adds a quad, culled by {@code cull} (null: never culled). */
        public void add(@Nullable class_2350 cull, class_777 quad) {
            (cull == null ? general : faces.computeIfAbsent(cull, d -> new ArrayList<>())).add(quad);
        }

        @Override
        public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random) {
            return face == null ? general : faces.computeIfAbsent(face, d -> new ArrayList<>());
        }
    }
}
